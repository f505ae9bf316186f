package app.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Mark;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Equity order ticket screen. showTradeReview turns the entered order fields, the session values
 * and the account info into paired label and value arrays for a TradeReviewFragment. It picks the
 * layout by order action, trading view and desk routing.
 */
public class OrderTicket extends ScreenFragment
        implements PageView, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Adds the Desk Route rows only together with the tablet check, and never in the RIA or
     * Fiduciary layouts.
     */
    public boolean deskRoutingEnabled;

    public TradeReviewFragment orderProgressDialog;

    public String lastAction = null;

    /**
     * Duration as shown on the review, with the duration date appended after "-" when one applies.
     */
    public String duration = null;

    /**
     * YES or NO, taken from the Discretion Exercised field. It keeps the previous review's value
     * when that field is neither Y nor N.
     */
    public String discretionExercised = null;

    /**
     * Estimated Value for the RIA and Fiduciary layouts. It is blank for Stop-Limit orders and
     * otherwise ESTIMATED_TOTAL_COST.
     */
    public String cancelAction = null;

    /**
     * Only the values are used, joined with commas for the Additional Order Data row.
     */
    public Map<String, String> additionalData = new HashMap();

    public String capacityCode = null;

    /**
     * Keyed by field label text such as "Quantity", "Order Type" or "Duration". Order Type and
     * Duration must be present when a review is built, and any other missing key shows as null.
     */
    public Map<String, String> orderFields = new HashMap<String, String>();

    /**
     * Only the keys deskCode1 and deskCode2 are read, and a missing key shows as null.
     */
    public Map<String, String> deskCodes = new HashMap<String, String>();

    public Button submitButton;

    /**
     * Null until set. It must hold TRADING_VIEW before showTradeReview, which compares that value
     * ignoring case with RIA and Fiduciary.
     */
    public Map<String, String> accountInfo = null;

    /**
     * Matched ignoring case against BUY, BUY TO COVER, SELL FROM POSITION, SELL NOT IN ACCOUNT and
     * SELL SHORT.
     */
    public String orderAction = "BUY";

    /**
     * Replaced with a new map on every review. It is keyed by review label and leaves out the desk
     * route rows.
     */
    public Map<String, String> defaultValues = null;



    /**
     * Builds the equity review and hands it to a new TradeReviewFragment. When bsubmit is true it
     * is titled "Equity Order Review"; when false, "Equity Order Confirmation". orderFields must
     * hold Order Type and Duration, and accountInfo must hold TRADING_VIEW.
     */
    public final void showTradeReview(SessionState session, boolean bsubmit) {

        List<String> sarray = new ArrayList<String>();

        // A new review fragment is built on every call, and tradeTicket gives it a reference back
        // to this ticket.
        this.orderProgressDialog = new TradeReviewFragment();
        this.orderProgressDialog.tradeTicket = this;

        // Overwritten with SYMBOL_NAME on every review, whether or not the session holds it.
        this.lastAction = session.getParam("SYMBOL_NAME");

        String iBDDate = "";

        // The receipt text stays empty unless IBD_DATE is set. IBD_TIME is appended after a space
        // only when a date is present, so date "D" and time "T" give "D T", and a time with no
        // date is dropped.
        if (session.getParam("IBD_DATE") != null) {
            iBDDate = session.getParam("IBD_DATE");

            if (session.getParam("IBD_TIME") != null) {
                iBDDate = iBDDate + " " + session.getParam("IBD_TIME");
            }

        }

        // Only "Y" or "N", in any case, change the field. Any other value, including a missing
        // one, leaves what an earlier call set, which is null on the first call.
        if ("Y".equalsIgnoreCase(this.orderFields.get("Discretion Exercised"))) {
            this.discretionExercised = "YES";
        } else if ("N".equalsIgnoreCase(this.orderFields.get("Discretion Exercised"))) {
            this.discretionExercised = "NO";
        }

        // Order Type must be present and is compared ignoring case. Only the RIA and Fiduciary
        // layouts read cancelAction, so Stop-Limit blanks the estimated value only there. The
        // other layouts read ESTIMATED_TOTAL_COST from the session whatever the order type.
        if (this.orderFields.get("Order Type").equalsIgnoreCase("Stop-Limit") ) {
            cancelAction = "";
        } else {
            cancelAction = session.getParam("ESTIMATED_TOTAL_COST");
        }


        //to add additional order datas in the review page
        String additionalOrderData;
        // Values are joined with commas in the HashMap's iteration order, which need not match the
        // order they were put in; for values "A" and "B" the result may be "A,B" or "B,A". A
        // single value appears alone with no comma, an empty map gives "", and the keys are not
        // used.
        if (additionalData.size() != 0) {
            additionalOrderData = (String) additionalData.values().toArray()[0];
            // Index 0 already seeded the string, so the loop runs from 1 to size-1; for three
            // values it appends indices 1 and 2, giving "v0,v1,v2".
            for (int l = 1; l <= additionalData.size()-1; l++) {
                additionalOrderData = additionalOrderData + "," + (String) additionalData
                        .values().toArray()[l];

            }
        } else {
            additionalOrderData = "";
        }



        // Recomputed from orderFields on every call, so the date suffix never stacks across
        // repeated reviews.
        this.duration = this.orderFields.get("Duration");

        // The date is appended only when the stored Duration has no "-" and DURATION_DATE is not
        // blank after trimming, so Duration "A" with date "B" becomes "A-B". A Duration that
        // already holds "-" is shown unchanged. Duration must be present, because it is
        // dereferenced without a null check.
        if(!this.orderFields.get("Duration").contains("-") && this.orderFields.get("DURATION_DATE")!= null && !(this.orderFields.get("DURATION_DATE").trim() .equalsIgnoreCase("")))
            this.duration = this.duration +"-"+this.orderFields.get("DURATION_DATE");


        String[] labels;
        String[] values;

        // orderAction is matched ignoring case against five actions. Within each action, the RIA
        // and Fiduciary trading views get a short layout with Comments and no commission, IBD or
        // split rows. Other views get the full layout, and desk routes are added when the tablet
        // check and deskRoutingEnabled both hold. accountInfo must be set and must hold
        // TRADING_VIEW before this runs.
        if (orderAction.equalsIgnoreCase("BUY")) {
            //If it is RIA or Fiduciary account then don't show Comm Fields here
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

                // Desk route rows appear only when isTablet(f1()) is true and deskRoutingEnabled
                // is set. Otherwise the same rows are shown without Desk Route 1 and 2.
                if (isTablet(f1()) && deskRoutingEnabled) {
                    // For buys the desk routes sit just before IBD Memo. For the sell actions they
                    // come after it, so the row order on the review differs by action.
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

            // Buy To Cover reuses the Buy layouts unchanged, including the Transaction value
            // "Buy". It is told apart only in the confirmation description further down.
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
                if (isTablet(f1()) && deskRoutingEnabled) {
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
                // Here Location is always shown blank, not read from orderFields as in the other
                // Sell layouts.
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
                if (isTablet(f1()) && deskRoutingEnabled) {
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
                if (isTablet(f1()) && deskRoutingEnabled) {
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

            if (this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("RIA") ||this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Fiduciary")) {
                // the rebate is shown only when it is valid and no location is given
                if ((this.orderFields.get("Indicative Short Rebate %") != null)
                        && !(this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase(""))
                        && !(this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase("FAIL"))
                        && !(this.orderFields.get("Indicative Short Rebate %").contains("<html>"))
                        && ((this.orderFields.get("Location") == null)
                        || (this.orderFields.get("Location").equalsIgnoreCase("")))) {
                    // With the rebate shown, Approved By sits before Location; in the layouts
                    // without the rebate it comes after Location. Location is always null or blank
                    // when this branch is taken.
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
                    // No rebate row and no approver, so neither row is included. This branch also
                    // covers a valid rebate that is hidden because a Location is given.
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
                    // The approver is set but the rebate is not shown, so Approved By follows
                    // Location.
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
                if (isTablet(f1()) && deskRoutingEnabled) {
                    // Outside the RIA and Fiduciary views, the rebate is hidden only for a null,
                    // empty, "FAIL" or "<html>" value, and Location plays no part. "FAIL" is
                    // compared ignoring case, while "<html>" is a case-sensitive substring test.
                    // The Sell Short layouts carry no Split IP rows.
                    if ((this.orderFields.get("Indicative Short Rebate %") == null)
                            || (this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase(""))
                            || (this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase("FAIL"))
                            || (this.orderFields.get("Indicative Short Rebate %").contains("<html>"))) {
                        // In this layout From comes after the desk routes, while in the rebate
                        // layout it follows Time Zone.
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

                    // This uses the same rebate test as the desk-routing branch, but the layouts
                    // have no desk route rows.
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
            // Any other action leaves both arrays null.
            labels = null;
            values = null;
        }


        // The fragment gets the same arrays that fill defaultValues below. productType is "Equity"
        // for every action.
        this.orderProgressDialog.labels = labels;
        this.orderProgressDialog.values = values;
        this.orderProgressDialog.productType = "Equity";

        // A fresh map on every review, so defaults from an earlier review never carry over. The
        // loop below pairs labels[i] with values[i], so every labels array above must be exactly
        // as long as its values array and in the same order; adding a row to one but not the other
        // shifts each later value onto the wrong label. Keys are the label text, so a label listed
        // twice would keep only its last value.
        defaultValues = new HashMap<String, String>();

        // desk routes are shown on the review but not kept as default values
        for (int i = 0; i < labels.length; i++) {
            // The desk route labels are matched ignoring case. Every other row is kept, including
            // rows whose value is null or empty.
            if(!labels[i].equalsIgnoreCase("Desk Route 1") && !labels[i].equalsIgnoreCase("Desk Route 2"))
            defaultValues.put(labels[i], values[i] );
        }

        // When bsubmit is true the screen is titled as a review, and when false as a confirmation.
        // Only the confirmation rewrites the description for Buy To Cover.
        this.orderProgressDialog.submitted = bsubmit;


        if (bsubmit) {
            this.orderProgressDialog.title = "Equity Order Review";
            this.orderProgressDialog.description = session.getParam("TRADE_DESC");
        } else {
            this.orderProgressDialog.title = "Equity Order Confirmation";
            // The comparison ignores case, so the "BUY TO COVER" action matched above also takes
            // this path.
            if ("Buy To Cover".equalsIgnoreCase(orderAction)) {
                // String.replace swaps every "Buy" in TRADE_DESC and is case-sensitive, so "Buy 10
                // XYZ" becomes "Buy To Cover 10 XYZ". TRADE_DESC must be set on this path; the
                // review path shows it unchanged.
                this.orderProgressDialog.description =
                                session.getParam("TRADE_DESC").replace("Buy", "Buy To Cover");
            } else {
                this.orderProgressDialog.description = session.getParam("TRADE_DESC");
            }

        }

        this.orderProgressDialog.orderAction = orderAction;

        // Both displayView and tradeTicket point back at this ticket.
        this.orderProgressDialog.displayView = this;

        this.orderProgressDialog.showError(getHomeScreen());


        Mark parent = getListeners();

        b.l.a.i fragmentManager = this.i1();

        // addListener runs before G2, so the listener from getListeners() is already attached when
        // G2 runs with the tag "TradeReviewView".
        this.orderProgressDialog.addListener(parent);
        this.orderProgressDialog.G2(fragmentManager, "TradeReviewView");
    }
}
