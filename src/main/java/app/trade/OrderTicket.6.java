package app.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OrderTicket extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    public ImageView logoImage;


    public String accountNumber = null;

    public String orderApprCode = null;
    public String keyValue = null;

    public String continueAction = null;
    public String cancelAction = null;
    public boolean isLoading = false;

    /**
     * Compared ignoring case; any value other than "true" skips validation.
     */
    public String autoValidate = "true";

    public Button submitButton;
    public TextView cancelButton;
    public ImageView helpIcon;

    /**
     * Holds "YES" or "NO" and is sent as LOCATION_WARNING_DISPLAYED.
     */
    public String allOrNoneFlag = "NO";

    public TextView changeLabel;

    public Map<String, String> orderFields = new HashMap<String, String>();

    public HashMap<String,String> fieldHistory = new HashMap<String, String>();

    public Map<String, String> accountInfo = null;
    public String orderSide = "BUY";
    public String tradeType = "Buy";
    /**
     * True in change mode, where ChangeEquityOrder is called instead of GetEquityOrder.
     */
    public boolean readOnly = false;
    public boolean hasPendingChanges;
    public boolean approvalPrompt;
    public HashMap buyToCoverMap = null;

    public boolean defaultsLoaded2 = false;

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static void applyOrderDetail(OrderTicket instance, SessionState detail, boolean cameFromApprovalPage) {
        instance.showTradeReview(detail,cameFromApprovalPage);
    }

    public static void showPrompt(OrderTicket instance, String message) {
        instance.setDisplaySide(message);
    }

    public static void showNotice(OrderTicket instance, String message) {
        instance.showDisclosure(message);
    }

    public void submitEquityOrder() {

        // Until the default select values are loaded, submitting does nothing: no fields are built
        // and no message is shown.
        if (defaultsLoaded2 == false) {  // do not validate if default 'select' values have not been loaded.
            return;
        }

        Boolean result = true;
        // The approval code and key are cleared on every submission, including one that returns at
        // the check above.
        orderApprCode = null;
        keyValue = null;


        if (readOnly) {
            setDisplaySide(orderSide);
        }


        orderFields.size();

        // accountInfo has to be set before submitting; it starts as null, and a null map throws
        // NullPointerException here.
        orderFields.put("CORR_NUM", accountInfo.get("CORR_NUM"));
        orderFields.put("accountNumber", accountNumber);
        orderFields.put("TRADE_TYPE", tradeType);

        orderFields.put("TRADE_MENU", "Common Review");


        String tradingLevel = accountInfo.get("TRADING_VIEW");

        // A "continue" action is consumed once: PRICE_CHECK_INDICATOR=false goes out with this
        // submission only. Any later submission has the key removed.
        if (continueAction != null && continueAction.equalsIgnoreCase("continue")) {
            orderFields.put("PRICE_CHECK_INDICATOR", "false");
            continueAction = null;
        } else {
            orderFields.remove("PRICE_CHECK_INDICATOR");
        }


        // Fiduciary and RIA accounts always send fixed Solicited and P/A values. Other accounts
        // send Solicited as "YES" only for "Yes" or "true", ignoring case, and as "NO" otherwise,
        // including when it is missing.
        if (tradingLevel != null && (tradingLevel.equalsIgnoreCase("Fiduciary") || tradingLevel.equalsIgnoreCase("RIA"))) {

            orderFields.put("PRO_USER_IND", " ");
            orderFields.put("LOCATION_WARNING_DISPLAYED", allOrNoneFlag);
            orderFields.put("Solicited", "No");
            orderFields.put("P/A Indicator", "A");


        } else {
            orderFields.put("PRO_USER_IND", "2");
            orderFields.put("LOCATION_WARNING_DISPLAYED", allOrNoneFlag);
            String tempField = orderFields.get("Solicited");
            if (tempField != null && (tempField.equalsIgnoreCase("Yes") || tempField.equalsIgnoreCase("true"))) {
                orderFields.put("Solicited", "YES");
            } else {
                orderFields.put("Solicited", "NO");
            }

            // "IBD Order Receipt" must be "MM/DD/YYYY HH:MM:SS". A value with no space, or with
            // fewer than three date or time parts, throws ArrayIndexOutOfBoundsException. The
            // parts are stored as strings without range checks; for example, "09:30:05" gives HH
            // "09", MIN "30" and SEC "05".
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
            // Change mode needs buyToCoverMap to hold an "OrderDetail" SessionState. ".0000" is
            // appended to its date-time, so "10:15:00" becomes "10:15:00.0000".
            if (buyToCoverMap != null) {
                SessionState orderDetail = (SessionState) buyToCoverMap.get("OrderDetail");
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


        // tempFields is the same map object as orderFields, not a copy. The loop below fills
        // request.params before validation runs, so values rewritten during validation, such as
        // the Split IP percentages, change orderFields but not the request about to be sent.
        Map<String, String> tempFields = orderFields;

        ErrorInfo error = getCurrentPage();

        Connector controller = null;

        // If the trade is being changed, the ChangeEquityOrder service is called.
        if (readOnly) {

            controller = createPage("ChangeEquityOrder", error);

        } else {

            controller = createPage("GetEquityOrder", error);
        }
        // createPage reports problems through error. On error nothing is sent and the message is
        // logged.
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


                    // Null keys and "Indicative Short Rebate %" are never copied into the request.
                    if (!keyName.equalsIgnoreCase("Indicative Short Rebate %")) {
                        request.map.put(keyName, orderFieldValue);
                    }
                }
            }

            // Validation runs only when autoValidate equals "true", ignoring case. Otherwise
            // isLoading keeps whatever value an earlier call left, and that value alone decides at
            // the end whether the request is sent.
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

              // Every failed check logs one message, sets result to false and leaves this block.
              // Only the first failure is reported, and isLoading is then set from result.
              valid_br:{
                // Fund Detail and Quantity are both required. Their failure messages sit in the
                // else branches at the end of this block.
                if (!((orderFields.get("Fund Detail") == null) || (orderFields.get("Fund Detail").equalsIgnoreCase("")))) {
                    if (!((orderFields.get("Quantity") == null) || (orderFields.get("Quantity").equalsIgnoreCase("")))) {


                        // An IBD Order Receipt requires IBD_TIME_ZONE.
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

                        // For each desk route, an entered hour requires both a desk type code and
                        // a time zone, and an entered time zone requires an hour. Only the
                        // time-zone rule trims, so an hour of spaces counts as entered for the
                        // first rule and as missing for the second.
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


                        // In change mode the percentages may come back as decimals, for example
                        // "33.7". They are truncated to a whole-number string, here "33", so the
                        // checks below accept them. A non-numeric value makes Double.valueOf throw
                        // NumberFormatException, which is not caught here.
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
                        // Split RR#1 must be exactly 3 characters, counted before trimming, and
                        // must pass isAlphanumericWith on the trimmed value.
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

                        // A percentage without its RR# is rejected with the RR# message. The
                        // percentage-1 checks in this chain run only when neither RR# is missing
                        // for its percentage.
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
                                // A parse failure, such as a number beyond int range, is reported
                                // with the same message as a bad value.
                                int splitper = Integer.parseInt(orderFields.get("Split IP 1 %"));

                                if (splitper < 0 || splitper > 100) {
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

                                if (splitper < 0 || splitper > 100) {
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

                        // The required "$" format depends on Commission: MLT allows 2 integer
                        // digits and 1 decimal, RTE 2 and 2, and COM 4 and 2. PFM needs an amount
                        // but has no format check, and other codes need neither.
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
                            if ("MLT".equalsIgnoreCase(orderFields.get("Commission")) || "PFM".equalsIgnoreCase(orderFields.get("Commission")) || "RTE".equalsIgnoreCase(orderFields.get("Commission"))
                                    || "COM".equalsIgnoreCase(orderFields.get("Commission"))) {
                                logEvent("If RTE,MLT,PFM or COM is selected Commission amount must be entered.");
                                result = false;
                                break valid_br;
                            }
                        }
                        // The location check for short sales runs only while hasPendingChanges is
                        // true. Clearing the flag on failure means the next submit skips this
                        // check.
                        if (hasPendingChanges && ("SELL SHORT".equalsIgnoreCase(orderSide) || "SELL NOT IN ACCOUNT".equalsIgnoreCase(orderSide))) {
                            if ((orderFields.get("Location") == null) || (orderFields.get("Location").equalsIgnoreCase(""))) {
                                logEvent("You have not entered in the location of the shares.Please enter in the location of the shares in the space provided.");
                                result = false;
                                hasPendingChanges = false;

                                break valid_br;
                            }
                        }

                        // When the order quantity exceeds the available quantity, a location is
                        // required unless allOrNoneFlag is already "YES". A missing available
                        // quantity counts as 0, and commas are stripped, so "1,500" becomes 1500.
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
                                            // Setting the flag lets the same order pass this check
                                            // on the next submit. LOCATION_WARNING_DISPLAYED is
                                            // copied from allOrNoneFlag near the top, so that
                                            // submit also carries "YES".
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



            // A short sale with no "Approved By" while approvalPrompt is set opens the approval
            // dialog instead of sending. The validation result is not consulted on this path, and
            // the dialog listeners take over from here.
            if (("SELL SHORT".equalsIgnoreCase(orderSide)) && ((orderFields.get("Approved By") == null) || orderFields.get("Approved By").isEmpty()) && approvalPrompt) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("OrderDesk");
                builder.setMessage("Is your trade approved by Northwind Partners Group ?");
                builder.setNegativeButton("NO", new ApprovalWarningListener(this));
                builder.setPositiveButton("YES", new NameRequiredListener(this));

                builder.show();
            } else {
                // Sending happens only in this branch, with the reply routed to a
                // "ReviewEquityOrder" handler. A failed or skipped validation leaves the prepared
                // request unsent.
                if (isLoading) {
                    String message = "Verifying...";
                    showProgress(message, null);
                    responseHandler = new ResponseHandler("ReviewEquityOrder");
                    controller.disconnect(request, responseHandler);
                }
            }
        }
    }


}
