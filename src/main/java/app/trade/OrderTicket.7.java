package app.trade;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order entry screen that builds cards, loads per-side JSON templates and prefills fields from a
 * stored order. It is its own listener for clicks, keys, focus, spinner and checkbox events.
 */
public class OrderTicket extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener,
        View.OnFocusChangeListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Builds the card for a screen key, compared case-insensitively; unknown keys get the trading
     * card. Views are inflated without a parent, so the caller attaches them. A null key throws.
     */
    public View createCardView(String screenKey) {
        View view;
        if (screenKey.equalsIgnoreCase("Fund Detail")) {
            view = LayoutInflater.from(getActivity()).inflate(LayoutIds.symbol_card_view, null, false);
            editSymbolText = (TextView) view.findViewById(ResourceIds.editSymbol);
            // For these two actions the symbol cannot be edited. Black text keeps the disabled
            // field reading like normal text.
            if ("SELL FROM POSITION".equalsIgnoreCase(this.orderAction) || "BUY TO COVER".equalsIgnoreCase(orderAction)) {
                editSymbolText.setEnabled(false);
                editSymbolText.setTextColor(Color.BLACK);
            }
            changeLabel = (TextView) view.findViewById(ResourceIds.priceChangeLabel);
            estimatedCostLabel = (TextView) view.findViewById(ResourceIds.priceLabel);
            idLabel = (TextView) view.findViewById(ResourceIds.symbolDesc);
            asOfDateLabel = (TextView) view.findViewById(ResourceIds.asOfDateLabel);

        } else if (screenKey.equalsIgnoreCase("Additional Order Data")) {
            view = LayoutInflater.from(getActivity()).inflate(LayoutIds.additional_order_data_card_view, null, false);
            allOrNoneCheckBox = (CheckBox) view.findViewById(ResourceIds.r1);
            // Listeners are attached before the prefill below, so every setChecked(true) there
            // that changes the box state also reaches onCheckedChanged. Moving the prefill above
            // these lines changes what that handler sees.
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
            // Read-only mode fills the flags from the "OrderDetail" session state, which must be
            // present or getParam throws. Each non-null ADDITIONAL_INFO_* value is matched by its
            // text, not by the param it came from, so "Not Held" stored under the AON param still
            // checks Not Held. Unknown texts are ignored, and duplicates just set the same entries
            // again.
            if (this.readOnly) {
                SessionState paramMap = (SessionState) this.sessionStateMap.get("OrderDetail");
                List<String> strArr = new ArrayList<String>();
                String additionalOdi = paramMap.getParam("ADDITIONAL_INFO_AON");
                if (additionalOdi != null) {
                    strArr.add(additionalOdi);
                }
                String additionalInfoNh = paramMap.getParam("ADDITIONAL_INFO_NH");
                if (additionalInfoNh != null) {
                    strArr.add(additionalInfoNh);
                }
                String additionalInfoDnr = paramMap.getParam("ADDITIONAL_INFO_DNR");
                if (additionalInfoDnr != null) {
                    strArr.add(additionalInfoDnr);
                }
                String additionalInfoDni = paramMap.getParam("ADDITIONAL_INFO_DNI");
                if (additionalInfoDni != null) {
                    strArr.add(additionalInfoDni);
                }
                String additionalInfoCash = paramMap.getParam("ADDITIONAL_INFO_CASH");
                if (additionalInfoCash != null) {
                    strArr.add(additionalInfoCash);
                }
                String additionalInfoNd = paramMap.getParam("ADDITIONAL_INFO_ND");
                if (additionalInfoNd != null) {
                    strArr.add(additionalInfoNd);
                }
                int i4 = 0;
                while (i4 < strArr.size()) {
                    if (strArr.get(i4).equalsIgnoreCase("All Or None")) {
                        allOrNoneCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoAon", "AON");
                        // additionalData keys are display labels while orderFields holds short
                        // codes, e.g. "Do Not Reduce" gives key "Do Not Reduce Price" and code
                        // "DNR".
                        additionalData.put("All Or None", "All Or None");
                    } else if (strArr.get(i4).equalsIgnoreCase("Not Held")) {
                        notHeldCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoNh", "NH");
                        this.additionalData.put("Not Held", "Not Held");
                    } else if (strArr.get(i4).equalsIgnoreCase("Do Not Reduce")) {
                        doNotReduceCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoDnr", "DNR");
                        this.additionalData.put("Do Not Reduce Price", "Do Not Reduce Price");
                    } else if (strArr.get(i4).equalsIgnoreCase("Do Not Increase")) {
                        doNotIncreaseCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoDni", "DNI");
                        this.additionalData.put("Do Not Increase Shares", "Do Not Increase Shares");
                    } else if (strArr.get(i4).equalsIgnoreCase("Cash")) {
                        cashSettleCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoCash", "CASH");
                        this.additionalData.put("Cash - Same Day Settle", "Cash - Same Day Settle");
                    } else if (strArr.get(i4).equalsIgnoreCase("Next Day")) {
                        nextDayCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoNd", "ND");
                        this.additionalData.put("Next Day Settlement", "Next Day Settlement");
                    }
                    i4 += 1;
                }
            } else {
                // In edit mode any non-null, non-empty accountInfo value for the code checks the
                // box; the value's own text is not used. Whitespace counts as set. accountInfo
                // must not be null here.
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
            view = LayoutInflater.from(getActivity()).inflate(LayoutIds.trading_card_view, null, false);
        }
        return view;
    }

    /**
     * Expects a JSON array of objects that each hold an "array" of flat objects, and turns every
     * inner object into a String map. Null or blank input leaves parsedSections as it was. Any
     * other input replaces it once the outer array parses. rebuildFormLayout runs only when every
     * section parses.
     */
    public void parseJsonSections(String jsonStr) {
        if (jsonStr != null) {
            if (!jsonStr.trim().equalsIgnoreCase("")) {
                try {
                    JSONArray jSONArray = new JSONArray(jsonStr);
                    this.parsedSections = new ArrayList<List>();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        // A missing "array" member throws to the outer catch. That stops at that
                        // section, keeps the sections already added in parsedSections and skips
                        // rebuildFormLayout.
                        JSONArray jSONArray2 = jSONObject.getJSONArray("array");
                        ArrayList arrayList = null;
                        // An inner JSONException keeps the maps parsed so far and still adds that
                        // partial list. arrayList is assigned before anything can throw, so it is
                        // never null at the add.
                        try {
                            arrayList = new ArrayList();
							
							for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                                JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                                HashMap hashMap = new HashMap();
                                Iterator it = jSONObject2.keys();
                                while (it.hasNext()) {
                                    String jSONObjInnerStr = (String) it.next();
									hashMap.put(jSONObjInnerStr, jSONObject2.getString(jSONObjInnerStr));
                                }
                                arrayList.add(hashMap);
                            }
                        } catch (JSONException e) {
                        }
                        this.parsedSections.add(arrayList);
                    }
                    rebuildFormLayout();
                } catch (JSONException e2) {
                }
            }
        }
    }

    // Resets the order state and, when the side changed or a reload is forced, reads the side's template from the assets.
    public String loadSideTemplate(String side) {
        // These resets run on every call, even when no template is read and null is returned.
        this.deskCodes = new HashMap<String, String>();
        this.orderFields = new HashMap<String, String>();
        this.allOrNoneFlag = "NO";
        this.ignoreClick = true;
        this.additionalData = new HashMap<String, String>();
        boolean sameSide = side.equalsIgnoreCase(this.orderSide);
        String template = null;
        // defaultsLoaded is not cleared here, so while it stays true every call reloads.
        // forceReload is cleared, so it triggers a single reload.
        if (!sameSide || this.forceReload || this.defaultsLoaded) {
            this.orderSide = side;
            this.forceReload = false;
            String fileName;
            if (side.equalsIgnoreCase("BUY")) {
                highlightTradeTab(side);
                // Spinner positions per side are BUY 0, BUY TO COVER 1, SELL FROM POSITION 2, SELL
                // NOT IN ACCOUNT 3, and any other side 4. They are only set on phones while
                // editing or read-only, where orderSideSpinner must already exist.
                if (!isTablet(getActivity()) && (this.editingOrder || this.readOnly)) {
                    this.orderSideSpinner.setSelection(0);
                }
                // TRADING_VIEW of "BD" or "Non Fiduciary", in any case, picks the _BD file; any
                // other value picks _RIA. accountInfo must hold TRADING_VIEW or this throws.
                fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                        && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary") ? "Equity_Buy_RIA.json"
                        : "Equity_Buy_BD.json";
            } else if (side.equalsIgnoreCase("BUY TO COVER")) {
                highlightTradeTab(side);
                if (!isTablet(getActivity()) && (this.editingOrder || this.readOnly)) {
                    this.orderSideSpinner.setSelection(1);
                }
                fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                        && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary") ? "Equity_BuyToCover_RIA.json"
                        : "Equity_BuyToCover_BD.json";
            } else if (side.equalsIgnoreCase("SELL FROM POSITION")) {
                highlightTradeTab(side);
                if (!isTablet(getActivity()) && (this.editingOrder || this.readOnly)) {
                    this.orderSideSpinner.setSelection(2);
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
                        this.orderSideSpinner.setSelection(3);
                    }
                    fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                            && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")
                            ? "Equity_SellNotInAccount_RIA.json" : "Equity_SellNotInAccount_BD.json";
                } else {
                    if (!tablet && (this.editingOrder || this.readOnly)) {
                        this.orderSideSpinner.setSelection(4);
                    }
                    fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                            && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary") ? "Equity_SellShort_RIA.json"
                            : "Equity_SellShort_BD.json";
                }
            }
            // On IOException the result stays null, while the state reset above has already
            // happened.
            try {
                InputStream stream = getActivity().getAssets().open(fileName);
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
     * Maps a side code, trimmed and case-insensitive, to its display label; "SELL FROM POSITION"
     * shows as "Sell". Null, blank or unknown input leaves tradeType unchanged.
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
        // The view tag selects the field case-insensitively, and the view must be the type that
        // key expects (SwitchCompat, Spinner or TextView) or the cast throws. The "OrderDetail"
        // session state must be present.
        String commType;
        String key = String.valueOf(rootView.getTag());
        SessionState paramMap = (SessionState) this.sessionStateMap.get("OrderDetail");
        if (key.equalsIgnoreCase("Solicited")) {
            commType = paramMap.getParam("APPL_DIFF_ADR_IND");
            SwitchCompat swChanged = (SwitchCompat) rootView;
            if (commType != null && commType.equalsIgnoreCase("yes")) {
                swChanged.setChecked(true);
            } else if (commType != null && commType.equalsIgnoreCase("no")) {
                swChanged.setChecked(false);
            }
            // Only "yes" or "no" changes the switch, but it is disabled in every case after the
            // fill.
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
            commType = paramMap.getParam("DIGITAL_SIGNATURES_FLG");
            ((TextView) rootView).setText(commType);
            this.orderFields.put("Quantity", commType);
        } else if (key.equalsIgnoreCase("Split IP 1 #")) {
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
            // Each percentage is shown only when its matching IP number (RR2 for IP 1, RR1 for IP
            // 2) is present and not "N/A", even if the percentage itself is null.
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
                // Only this percentage is trimmed before display; the IP 1 percentage is used as
                // stored.
                commType = commType.trim();
            }
            TextView textView = (TextView) rootView;
            if (aDatRr1 != null && !aDatRr1.equalsIgnoreCase("N/A")) {
                textView.setText(commType);
                this.orderFields.put("Split IP 2 %", commType);
            }
        } else if (key.equalsIgnoreCase("Limit Price")) {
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
            commType = paramMap.getParam("COMM_TYPE");
            // The first four characters of COMM_TYPE are dropped, so "MLT 1.5" shows "1.5". The
            // length must exceed 4; a value of exactly four characters leaves the field unchanged.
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
                // The "Commission" key reads the same COMM_TYPE param and uses its first three
                // characters as the code, so "MLT 1.5" gives MLT and position 2. Unmatched codes
                // leave the spinner as it was, and position 0 is never set here.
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

    public String cancelAction = null;
    public Map<String, String> additionalData = new HashMap<String, String>();
    public boolean ignoreClick;
    public Dialog confirmDialog;
    public String capacityCode = null;
    public String allOrNoneFlag = "NO";
    public String commissionFlag = "NO";
    public ImageView helpIcon;
    public TextView editSymbolText;
    public TextView changeLabel;
    public TextView estimatedCostLabel;
    public TextView idLabel;
    public TextView asOfDateLabel;
    public CheckBox allOrNoneCheckBox;
    public CheckBox doNotIncreaseCheckBox;
    public CheckBox notHeldCheckBox;
    public CheckBox cashSettleCheckBox;
    public CheckBox doNotReduceCheckBox;
    public CheckBox nextDayCheckBox;
    public Spinner orderSideSpinner;
    public List<List> parsedSections = null;
    /**
     * Keyed by field names such as "Limit Price" and by AdditionalInfo* names holding codes such
     * as "AON"; replaced on every template load.
     */
    public Map<String, String> orderFields = new HashMap<String, String>();
    public Map<String, String> deskCodes = new HashMap<String, String>();
    public HashMap<String, String> fieldHistory = new HashMap<String, String>();
    public Map<String, String> accountInfo = null;
    public String orderSide = "BUY";
    public String orderAction = "BUY";
    public String tradeType = "Buy";
    public Button submitButton;
    public boolean editingOrder;
    public boolean forceReload;
    public boolean defaultsLoaded = false;
    public boolean readOnly = false;
    /**
     * Values are read back as SessionState under the key "OrderDetail".
     */
    public HashMap sessionStateMap = null;

}
