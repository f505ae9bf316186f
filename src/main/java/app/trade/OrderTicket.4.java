package app.trade;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.workbook.NavigationAdapter;
import app.workbook.TextHolder;
import com.solteto.nxtrade.Trade_WorkBookView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// Equity trade ticket: order type selection, disclosure and symbol search dialogs, and order submission.
public class OrderTicket extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener,
        View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    public String accountCategoryCode;
    public String accountStatus;
    public String orderApprCode;
    public String keyValue;
    public String docLocation;
    public TextView buyTab;
    public TextView buyToCoverTab;
    public TextView accountLabel;
    public SymbolSearchFragment symbolSearchFragment;
    public TextView priceLabel;
    public TextView quantityLabel;
    public Trade_WorkBookView workBookView;
    public TextView changeLabel;
    public ArrayList<TextHolder> dropDownItems;
    public NavigationAdapter dropDownAdapter;
    public ArrayList<String> dropDownNames;
    public Spinner dropDownSpinner;
    public TextView availableFundsLabel;
    public View divider;
    public TextView asOfDateLabel2;
    public TextView dateLabel;
    public ImageView logoImage;
    public TextView clearButton;
    public boolean ignoreClick;
    public TextView cancelButton;
    public Button submitButton;
    public Node clientEntitlement;
    public String disclosureAccepted;
    public Dialog confirmDialog;
    public boolean enterKeyLock;
    public WebView disclaimerWebView;
    public ImageView helpIcon;
    public boolean optionTradeAuthorised;
    public RelativeLayout buyToCoverPanel;
    public String returnFlag;
    public String accountNumber = null;
    public String accountNumber2 = null;
    public String capacityCode = null;
    public String BaseUrl = null;
    public String cancelAction = null;
    public String commissionFlag = "NO";
    public OrderTicket changeListener = null;
    public Map<String, String> cellValues = new HashMap<String, String>();
    public Map<String, String> orderFields = new HashMap<String, String>();
    public Map<String, String> deskCodes = new HashMap<String, String>();
    public Map<String, String> accountInfo = null;
    public SellFromPositionFragment confirmFragment = null;
    public String orderAction = "BUY";
    public String tradeType = "Buy";
    public String securityType = "equity";
    public String lastAction = null;

    public void applySavedValue(View v, String value) {

        // accountInfo must be non-null. A missing key gives null, which leaves most spinners
        // unchanged.
        final String data = accountInfo.get(value);

        // Tags are compared case-insensitively. A null tag becomes "null" and falls through to the
        // final branch.
        if (String.valueOf(v.getTag()).equalsIgnoreCase("Discretion Exercised")) {
            Spinner spin = (Spinner) v;
            if (data != null && data.equalsIgnoreCase("Y")) {
                spin.setSelection(1);
            } else if (data != null && data.equalsIgnoreCase("N")) {
                spin.setSelection(2);
            } else {
                // Discretion Exercised is the only field reset to position 0 when the saved value
                // is missing or unrecognised. The other spinners keep their current selection.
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
            if (data != null && data.equalsIgnoreCase("1")) {
                spin.setSelection(0);
            } else if (data != null && data.equalsIgnoreCase("2")) {
                spin.setSelection(1);
            } else if (data != null && data.equalsIgnoreCase("4")) {
                // Duration codes do not follow the spinner order. "2" and "9" both select position
                // 1, and "4" selects the last position, 6. These positions must match the order of
                // the Duration entries in the spinner.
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
            // Switches are set only when a saved value exists, and any value other than Y turns
            // them off. The resulting state is recorded in orderFields as "true" or "false" under
            // the switch's tag.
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
        // In read-only mode the field is populated after the saved value is applied.
        if (readOnly)
            populateField(v);
    }

    public final void showDisclosure(String html) {
        // A null or empty argument falls back to the bundle's "disclosureText". Both paths
        // configure the dialog the same way.
        if (html != null && !"".equalsIgnoreCase(html))
        {
            // The dialog attaches to the right edge without dimming what is behind it.
            confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wmlp = confirmDialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.RIGHT;
            confirmDialog.getWindow().setAttributes(wmlp);
            LinearLayout LayoutShortSell = (LinearLayout) confirmDialog.findViewById(id.sellshort_layout);
            // The short-sell notice is hidden first so it shows only while tradeType is Sell
            // Short, with returnFlag as its text.
            LayoutShortSell.setVisibility(View.GONE);
            if (tradeType.equalsIgnoreCase("Sell Short")) {
                LayoutShortSell.setVisibility(View.VISIBLE);
                TextView shortSellText = (TextView) confirmDialog.findViewById(id.sellshort_text);
                shortSellText.setText(returnFlag);
            }
            disclaimerWebView.getSettings().setJavaScriptEnabled(true);
            disclaimerWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        } else {
            LinearLayout LayoutShortSell = (LinearLayout) confirmDialog.findViewById(id.sellshort_layout);
            LayoutShortSell.setVisibility(View.GONE);
            String htmlStr = ((ScreenController) activity).getBundle().getString("disclosureText");

            confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wmlp = confirmDialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.RIGHT;
            confirmDialog.getWindow().setAttributes(wmlp);
            if (tradeType.equalsIgnoreCase("Sell Short")) {
                LayoutShortSell.setVisibility(View.VISIBLE);
                TextView shortSellText = (TextView) confirmDialog.findViewById(id.sellshort_text);
                shortSellText.setText(returnFlag);
            }

            disclaimerWebView.getSettings().setJavaScriptEnabled(true);
            disclaimerWebView.loadDataWithBaseURL("", htmlStr.toString(), "text/html", "utf-8", null);
        }
        // This relies on onCreateView having built confirmDialog and disclaimerWebView.
        confirmDialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // divider holds the inflated root view. Every later lookup goes through it, and it is the
        // view returned.
        buyToCoverPanel = (RelativeLayout) (divider = inflater.inflate(layout.tab_equity_trade_view, container, false)).findViewById(id.equityradingview);
        // ADJUST_NOTHING keeps the soft keyboard from resizing or panning the ticket.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        BaseUrl = ((ScreenController) activity).getName();

        buyTab = (TextView) divider.findViewById(id.eqtBuy);
        buyToCoverTab = (TextView) divider.findViewById(id.eqtBuyToCover);
        accountLabel = (TextView) divider.findViewById(id.eqtSellFromPosition);
        priceLabel = (TextView) divider.findViewById(id.eqtSellNotInAccount);
        quantityLabel = (TextView) divider.findViewById(id.eqtSellShort);

        buyTab.setOnClickListener(this);
        buyToCoverTab.setOnClickListener(this);
        accountLabel.setOnClickListener(this);
        priceLabel.setOnClickListener(this);
        quantityLabel.setOnClickListener(this);

        availableFundsLabel = (TextView) divider.findViewById(id.fundsAvailableValue);
        asOfDateLabel2 = (TextView) divider.findViewById(id.id_as_of_date_label);
        logoImage = (ImageView) divider.findViewById(id.id_refresh_fund);
        logoImage.setOnClickListener(this);
        dateLabel = (TextView) divider.findViewById(id.disclaimer);
        dateLabel.setOnClickListener(this);

        // Both branches use the same disclaimer layout. Only phones use the translucent no-title
        // theme and wire the back icon, so helpIcon is set only on phones.
        if (isTablet(getActivity())) {
            confirmDialog = new Dialog(getActivity());
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(layout.trading_legal_disclaimer_land);
            TextView switchComment = (TextView) confirmDialog.findViewById(id.id_account_valuation_disclaimer);
            disclaimerWebView = (WebView) confirmDialog.findViewById(id.disc_webview);
            LinearLayout LayoutShortSell = (LinearLayout) confirmDialog.findViewById(id.sellshort_layout);
        } else {
            confirmDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            confirmDialog.setContentView(layout.trading_legal_disclaimer_land);

            disclaimerWebView = (WebView) confirmDialog.findViewById(id.disc_webview);
            helpIcon = (ImageView) confirmDialog.findViewById(id.navigateback);
            helpIcon.setOnClickListener(this);
        }

        clearButton = (TextView) divider.findViewById(id.eqtClear);
        cancelButton = (TextView) divider.findViewById(id.eqtCancel);
        submitButton = (Button) divider.findViewById(id.eqtReviewBtn);

        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        clientEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
        // MyClientEntitlement must be in the bundle. Its StopOrderDisclosureInd is kept as
        // disclosureAccepted.
        disclosureAccepted = clientEntitlement.getAttribute("StopOrderDisclosureInd");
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
        dropDownSpinner = (Spinner) divider.findViewById(id.spinnerDropDown);
        // Read-only tickets cannot change the trade action.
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
                // Selections are ignored until account data has loaded, so the spinner's initial
                // selection triggers no action.
                if (accountInfo != null && accountInfo.size() > 0) {
                    int actionId;
                    String actionLabel;
                    // Index order matches defaultNames. The five-item adapter never produces the
                    // default branch.
                    switch (index) {
                        case 0:
                            actionId = id.eqtBuy;
                            actionLabel = "BUY";
                            break;
                        case 1:
                            actionId = id.eqtBuyToCover;
                            actionLabel = "BUY TO COVER";
                            break;
                        case 2:
                            actionId = id.eqtSellFromPosition;
                            actionLabel = "SELL FROM POSITION";
                            break;
                        case 3:
                            actionId = id.eqtSellNotInAccount;
                            actionLabel = "SELL NOT IN ACCOUNT";
                            break;
                        case 4:
                            actionId = id.eqtSellShort;
                            actionLabel = "SELL SHORT";
                            break;
                        default:
                            actionId = id.eqtBuy;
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
        accountNumber2 = ((ScreenController) activity).getBundle().getString("accountNumber");
        accountCategoryCode = ((ScreenController) activity).getBundle().getString("acctcategorycode");
        accountStatus = ((ScreenController) activity).getBundle().getString("status");
        // A blank or missing account number skips all loading.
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
                // The verify request is sent on every call with an account number, whether or not
                // the account changed.
                localConnector.disconnect(localRequest, new AccountHandler());
            }
            // Returning to the same account only resets the ticket to Buy. A different account is
            // recorded and marks defaults as loaded.
            if (accountNumber != null && accountNumber.trim().equals(accountNumber2)) {
                if (!isTablet(getActivity())) {
                    // Only phones reset the spinner selection here.
                    dropDownSpinner.setSelection(0);
                }
                handleAction(id.eqtBuy, "Buy", null);
            } else {
                accountNumber = accountNumber2;
                defaultsLoaded = true;
                // Funds and trade defaults are requested unless the category contains 529 or the
                // status is C or P. Both codes must be non-null here.
                if (!(accountCategoryCode.contains("529") || accountStatus.equals("C") || accountStatus.equals("P"))) {
                    requestFundsToTrade();
                    ErrorInfo localError1 = getCurrentPage();
                    Connector localConnector1 = createPage("GetTradeBasCheck", localError1);
                    if (localError1.isError()) {
                        openPage("onClick()", localError1);
                        logEvent(localError1.message);
                    } else {

                        ParamMap localRequest = localConnector1.getRequest();
                        String temp = accountNumber;
                        localRequest.map.put("ACCOUNT_NUMBER", temp);
                        localRequest.map.put("TRADE_TYPE", "STOCK");
                        showProgress("Verifying...", null);
                        localConnector1.disconnect(localRequest, new ResponseHandler("getTradeDefault"));
                    }
                }
            }
        }
    }

    public void showConfirmDialog(String tag) {
        confirmFragment = new SellFromPositionFragment();
        confirmFragment.homeScreen = homeScreen;
        Mark it = getListeners();

        ((ScreenIntent) it).putExtra("TAG", tag);

        confirmFragment.host = this;
        confirmFragment.intentFactory = it;
        b.l.a.i ft = i1();

        // Only phones make this extra call, with the Holo Light theme.
        if (!isTablet(getActivity())) {
            confirmFragment.F2(2, android.R.style.Theme_Holo_Light);
        }
        confirmFragment.G2(ft, tag);
    }

    public void showSymbolSearch(String query) {
        symbolSearchFragment = new SymbolSearchFragment();
        symbolSearchFragment.mode = securityType;
        symbolSearchFragment.query = query;
        symbolSearchFragment.host = this;
        symbolSearchFragment.homeScreen = homeScreen;

        b.l.a.i ft = i1();

        if (!isTablet(getActivity())) {
            symbolSearchFragment.F2(2, android.R.style.Theme_Holo_Light);
        }
        symbolSearchFragment.G2(ft, "EquitySymbolSearchView");
    }

    public DisclosurePopup disclosureFragment;

    public void showDisclosureDialog(String html) {
        disclosureFragment = new DisclosurePopup();
        disclosureFragment.E2(false);
        disclosureFragment.homeScreen = homeScreen;
        disclosureFragment.disclosureHtml = html;

        b.l.a.i ft = i1();

        disclosureFragment.controller = this;
        if (!isTablet(getActivity())) {
            disclosureFragment.F2(2, android.R.style.Theme_Holo_Light);
        }
        disclosureFragment.G2(ft, "DisclosureView");
    }

    public boolean defaultsLoaded = false;
    public Map<String, String> defaultValues = null;

    @Override
    public void onReset() {
        orderFields.size();
        ErrorInfo e;
        Connector c;
        orderFields.put("TRADE_MENU", "Send");
        // Defaults are applied after TRADE_MENU, so a default with that key would replace "Send".
        // defaultValues must be non-null here.
        orderFields.putAll(defaultValues);

        // This is written after the defaults, so the commission type sent is always empty.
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
        // Read-only uses the ChangeEquityOrder page and also sends the symbol as SYMBOL_NAME.
        // Otherwise GetSendEquityOrder is used.
        if (readOnly) {
            orderFields.put("SYMBOL_NAME", lastAction);
            c = createPage("ChangeEquityOrder", e);
        } else {
            c = createPage("GetSendEquityOrder", e);
        }
        // On a page error the failure is shown and logged, and nothing is sent.
        if (e.isError()) {
            openPage("onClick()", e);
            logEvent(e.message);
        } else {
            ParamMap emptyRecord = c.getRequest();
            // Each field is copied into the request, with a few values rewritten for the service.
            // Discretion Exercised YES/NO becomes Y/N, a TRADE_TYPE of "Buy to Cover" is sent as
            // "Buy", and any Duration containing "GTD", such as "GTD 30 days", is sent as plain
            // "GTD".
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

            // The approval code defaults to "00" when unset. Location is sent only when present,
            // while KEY_VALUE is always sent, empty when unset.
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
        // These one-shot values are cleared whether or not the request was sent. Each applies to
        // at most one submission and must be set again before the next.
        orderApprCode = null;
        keyValue = null;
        docLocation = null;
    }

    @Override
    public void onStart() {
        F = true;

    }

}
