/*
 * Robolectric tests drive the equity order ticket (OrderTicket) inside the trade workbook against
 * the stub server, using TradeSession's static helpers. openTicket starts the activity on an
 * account, opens the trade workbook and waits until page 0 has its defaults and Quantity field.
 * Tests type into tagged fields, pick spinner positions and click the ticket's buttons, then poll
 * with waitFor for the dialogs it opens, found by tag through dialog() and dialogText(). Results
 * are checked in the ticket's orderFields and labels, and in what the stub kept:
 * TradeHandlers.ORDERS, DISCLOSURE_ACKS and StubData's households-orders rows.
 */
package com.solteto.nxtrade;

import static com.solteto.nxtrade.TradeSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.trade.OrderTicket;
import app.trade.ResourceIds;
import app.ui.contract.Connector;
import app.ui.contract.SessionState;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.netx360.nxcore.BaseApp;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubData;
import stub.TradeHandlers;

/** The equity order ticket: orders reviewed, sent and listed with the household's orders. */
@RunWith(RobolectricTestRunner.class)
public class EquityOrderTest {

    @AfterClass
    public static void stopStub() {
        finish();
    }

    @Test
    public void aBuyIsReviewedSentAndListedWithTheHouseholdsOrders() throws Exception {
        OrderTicket ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "acme");
        // The estimated cost label shows the last price once the typed symbol's quote returns; the
        // lowercase entry still resolves to the symbol.
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        // Submitting with no quantity is refused by a dialog before any review opens.
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("You have not entered any quantity")));
        type(field(ticket, "Quantity"), "10");
        // Order Type position 1 brings in the Limit Price field, which is shown only after the
        // selection is handled.
        spinner(ticket, "Order Type").setSelection(1);
        assertTrue(waitFor(() -> ticket.getView().findViewWithTag("Limit Price").isShown()));
        type(field(ticket, "Limit Price"), "40");
        ticket.submitButton.performClick();
        // A limit of 40 against a last price of 52.40 is 12.40 below, about 23.7%, which is past
        // the 10% bound and so raises this warning.
        assertTrue(waitFor(() -> dialogTexts().contains("is more than 10% away from the last price $52.40")));
        // Confirming the warning's positive button continues to the review dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Equity Order Review")));
        String shown = dialogText(ticket, "TradeReviewView");
        // The review total of $405.00 is $5.00 above the 10 × $40.00 = $400.00 share amount.
        assertTrue(shown, shown.contains("Buy 10 ACME @ Limit $40.00 Day") && shown.contains("$405.00"));

        // send_order in the review dialog sends the order, and the same dialog then turns into the
        // confirmation.
        dialog(ticket, "TradeReviewView").findViewById(ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Equity Order Confirmation")));
        // The last entry in ORDERS is the order just sent.
        Map<String, String> order = TradeHandlers.ORDERS.get(TradeHandlers.ORDERS.size() - 1);
        assertEquals("ACME", order.get("SYMBOL"));
        assertEquals("10", order.get("QUANTITY"));
        // Finding the order's key among the stub's households-orders rows shows that the sent
        // order was added to the household's order list.
        assertEquals(order.get("ORD_DTL_KEY"), StubData.row("households-orders", "ORD_DTL_KEY", order.get("ORD_DTL_KEY")).get("ORD_DTL_KEY"));
    }

    @Test
    public void anOpenOrderIsChangedFromItsDetail() throws Exception {
        OrderTicket ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "ACME");
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        type(field(ticket, "Quantity"), "10");
        spinner(ticket, "Order Type").setSelection(1);
        assertTrue(waitFor(() -> ticket.getView().findViewWithTag("Limit Price").isShown()));
        type(field(ticket, "Limit Price"), "50");
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Equity Order Review")));
        dialog(ticket, "TradeReviewView").findViewById(ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Equity Order Confirmation")));
        // The key of the order just placed identifies it for the change below.
        String key = TradeHandlers.ORDERS.get(TradeHandlers.ORDERS.size() - 1).get("ORD_DTL_KEY");

        // Later, the order detail screen's Change: its OrderDetail reply goes to TradeScreen as a
        // change order.
        SessionState detail = orderDetail(key);
        // A new activity is started on the same account, so the trade workbook can be opened with
        // change-order extras.
        MainActivity activity = start(ACCOUNT);
        // The screen fragment in frame1 exposes its listeners as a ScreenIntent, which carries the
        // extras and param map that openTrade passes on.
        ScreenIntent extras = (ScreenIntent) ((ScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame1)).getListeners();
        HashMap<String, Object> orderDetail = new HashMap<>();
        orderDetail.put("OrderDetail", detail);
        // The detail reply goes into the param map under OrderDetail, where the change flow reads
        // the existing order.
        extras.paramMap = orderDetail;
        extras.putExtra("fake", "true");
        extras.putExtra("navigateTo", "EQUITY");
        // fromView CHANGEORDER together with navigateTo EQUITY opens the equity ticket as a change
        // of the given order.
        extras.putExtra("fromView", "CHANGEORDER");
        extras.putExtra("trade_type", "BUY");
        Trade_WorkBookView workbook = (Trade_WorkBookView) openTrade(activity, extras);
        OrderTicket change = (OrderTicket) workbook.pages.get(0);
        // The change ticket is readOnly, and its limit price is filled from the detail as 50.00.
        assertTrue(waitFor(() -> change.readOnly && "$52.40".contentEquals(change.estimatedCostLabel.getText())));
        assertEquals("50.00", field(change, "Limit Price").getText().toString());
        // Only the quantity changes, from 10 to 20.
        type(field(change, "Quantity"), "20");
        change.submitButton.performClick();
        assertTrue(waitFor(() -> dialogText(change, "TradeReviewView").contains("Buy 20 ACME @ Limit $50.00 Day")));
        dialog(change, "TradeReviewView").findViewById(ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> dialogText(change, "TradeReviewView").contains("Equity Order Confirmation")));
        // The stub's row for the same key now holds 20, so the change updated that order rather
        // than adding a new one.
        assertEquals("20", StubData.row("households-orders", "ORD_DTL_KEY", key).get("QUANTITY"));
    }

    /** An order's detail, as the order detail screen asks for it. */
    static SessionState orderDetail(String key) throws InterruptedException {
        // The app builds the GetOrderDetailService connector with a fresh ErrorInfo. The request
        // map is then filled with the key, product code and account the service reads.
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        Connector connector = app.getService("GetOrderDetailService").getService("GetOrderDetailService", new ErrorInfo());
        ParamMap request = connector.getRequest();
        request.map.put("ORDER_DTL_KEY", key);
        request.map.put("PRODUCT_CODE", "Equity");
        request.map.put("ACCOUNT_NUMBER", ACCOUNT);
        SessionState[] reply = new SessionState[1];
        // disconnect takes the request and a handler on the main looper. The reply comes back as
        // the message's obj, and the one-element array carries it out of the anonymous handler.
        connector.disconnect(request, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                reply[0] = (SessionState) message.obj;
            }
        });
        // The handler runs only while the main looper is run, which waitFor does as it polls.
        assertTrue(waitFor(() -> reply[0] != null));
        // RETURN_CODE must be "0", so a failed lookup stops the change test here rather than
        // later.
        assertEquals("0", reply[0].getParam("RETURN_CODE"));
        return reply[0];
    }

    @Test
    public void theTicketsQuoteShowsEveryFieldOfGetQuotesQuote() throws Exception {
        OrderTicket ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "ACME");
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        // getQuoteIcon opens the ticket's quote grid. Its adapter and RecyclerView appear only
        // after the quote request, so both are polled.
        ticket.getView().findViewById(ResourceIds.getQuoteIcon).performClick();
        assertTrue(waitFor(() -> ticket.quoteFragment.gridAdapter != null && ticket.quoteFragment.gridAdapter.listView != null));
        // The quote's rows laid out (a phone screen's width, every row): ACME of quotes-securities, as Get Quotes gives it
        androidx.recyclerview.widget.RecyclerView grid = ticket.quoteFragment.gridAdapter.listView;
        // Measuring and laying out the grid at a fixed 1080 × 5000 px size binds every row, so
        // texts() sees each one rather than only the first few.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        String shown = texts(grid);
        for (String row : new String[] {"Last Exch:\nN", "Trade Size:\n200", "Market:\nNYSE", "Bid Size:\n400", "Ask Size:\n200",
                "Bid Exch:\nN", "Ask Exch:\nN", "Open:\n51.95", "Year High:\n58.10", "Year Low:\n44.25", "PE:\n16.4",
                "Dividend:\n0.97", "EPS:\n3.20", "Yield:\n1.85"}) {
            // Each expected row is a label and a value on two lines. The failure message includes
            // the whole grid text.
            assertTrue(row + " in\n" + shown, shown.contains(row));
        }
    }

    @Test
    public void aShortSaleShowsItsRebateAndIsPlacedOnceTheDeskApproves() throws Exception {
        OrderTicket ticket = openTicket();
        // eqtSellShort switches the ticket to a short sale, which adds the Indicative Short Rebate
        // % field.
        ticket.getView().findViewById(ResourceIds.eqtSellShort).performClick();
        assertTrue(waitFor(() -> ticket.getView().findViewWithTag("Indicative Short Rebate %") != null));
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "BOLT");
        // The rebate for the typed symbol lands in orderFields once the server's reply fills it
        // in.
        assertTrue(waitFor(() -> "1.20".equals(ticket.orderFields.get("Indicative Short Rebate %"))));
        type(field(ticket, "Quantity"), "600");
        ticket.submitButton.performClick();
        // Submitting a short sale of 600 without a location brings up the location prompt. Filling
        // Location lets the next submit reach the review.
        assertTrue(waitFor(() -> dialogTexts().contains("location of the shares")));
        type(field(ticket, "Location"), "DTC");
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Sell Short 600 BOLT @ Market Day")));

        dialog(ticket, "TradeReviewView").findViewById(ResourceIds.send_order).performClick();
        // Sending returns a violation that needs the order desk's approval. Acknowledging with
        // id_violation_ack_send sends the order again and reaches the confirmation.
        assertTrue(waitFor(() -> dialog(ticket, "ViolationView") != null));
        String shown = dialogText(ticket, "ViolationView");
        assertTrue(shown, shown.contains("Order Desk Approval Required") && shown.contains("need the order desk's approval"));
        dialog(ticket, "ViolationView").findViewById(ResourceIds.id_violation_ack_send).performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Equity Order Confirmation")));
        Map<String, String> order = TradeHandlers.ORDERS.get(TradeHandlers.ORDERS.size() - 1);
        // The stub recorded the transaction as Sell Short, with the typed quantity.
        assertEquals("Sell Short", order.get("TRANSACTION"));
        assertEquals("600", order.get("QUANTITY"));
    }

    @Test
    public void approvedByIsAskedOfANonPasUserOnlyInTheRiaView() throws Exception {
        // trade-accounts: neither is a PAS user; 4AB100060 trades in the BD view, 4AB100025 in the RIA view.
        for (String account : new String[] {"4AB100060", "4AB100025"}) {
            // Each account gets its own ticket from a freshly started activity.
            OrderTicket ticket = openTicket(account);
            ticket.getView().findViewById(ResourceIds.eqtSellShort).performClick();
            assertTrue(waitFor(() -> ticket.getView().findViewWithTag("Indicative Short Rebate %") != null));
            boolean ria = account.equals("4AB100025");
            // Approved By is shown, and approvalPrompt set, exactly for the RIA-view account. The
            // account number serves as the failure message.
            assertEquals(account, ria, ticket.getView().findViewWithTag("Approved By").isShown());
            assertEquals(account, ria, ticket.approvalPrompt);
        }
    }

    @Test
    public void anUnknownSymbolOpensTheLookupAndAStopOrderAsksForTheDisclosureOnce() throws Exception {
        OrderTicket ticket = openTicket();
        EditText symbol = (EditText) ticket.getView().findViewById(ResourceIds.editSymbol);
        // Text that is not a symbol opens the EquitySymbolSearchView lookup, listing the matching
        // securities.
        type(symbol, "widg");
        assertTrue(waitFor(() -> dialogText(ticket, "EquitySymbolSearchView").contains("Acme Widgets Inc")));
        // Picking the security's row puts its symbol in the field and loads its quote.
        tapRow(dialog(ticket, "EquitySymbolSearchView"), "Acme Widgets Inc");
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        assertEquals("ACME", symbol.getText().toString());

        Spinner orderType = spinner(ticket, "Order Type");
        // Order Type position 2 shows Stop Price and, for a user who has not acknowledged it,
        // opens the disclosure dialog.
        orderType.setSelection(2);
        assertTrue(waitFor(() -> dialog(ticket, "DisclosureView") != null));
        assertTrue(ticket.getView().findViewWithTag("Stop Price").isShown());
        // ack_button sets the activity bundle's Disclosure to "true", and the stub adds the user
        // to DISCLOSURE_ACKS.
        dialog(ticket, "DisclosureView").findViewById(ResourceIds.ack_button).performClick();
        // getActivity() is null while the ticket is detached, so the poll guards it before reading
        // the bundle.
        assertTrue(waitFor(() -> "true".equals(ticket.getActivity() == null ? null
                : ((MainActivity) ticket.getActivity()).getBundle().getString("Disclosure"))));
        assertTrue(TradeHandlers.DISCLOSURE_ACKS.contains(USER));
        // Switching away from the stop type and back to it, with the acknowledgement in place,
        // opens no second disclosure. The idle calls give one the time to appear if it would.
        orderType.setSelection(0);
        idle(300);
        orderType.setSelection(2);
        idle(1000);
        assertEquals(null, dialog(ticket, "DisclosureView"));
    }

    @Test
    public void theStopOrderDisclosureClosesWithoutAnAcknowledgement() throws Exception {
        // The user is removed from the stub's acknowledgements first, so the disclosure is asked
        // for whatever earlier tests in the class did.
        TradeHandlers.DISCLOSURE_ACKS.remove(USER);
        OrderTicket ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "acme");
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        spinner(ticket, "Order Type").setSelection(2);
        assertTrue(waitFor(() -> dialog(ticket, "DisclosureView") != null));
        // close_button dismisses the dialog, and the stub still holds no acknowledgement for the
        // user.
        dialog(ticket, "DisclosureView").findViewById(ResourceIds.close_button).performClick();
        assertTrue(waitFor(() -> dialog(ticket, "DisclosureView") == null));
        assertTrue(!TradeHandlers.DISCLOSURE_ACKS.contains(USER));
    }

    @Test
    public void aLookupWithoutAMatchSaysSo() throws Exception {
        OrderTicket ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "ZZZQ");
        // An entry with no match gives a message quoting the entry instead of a lookup list.
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("No securities match \"ZZZQ\".")));
    }

    @Test
    public void aSaleFromAPositionIsPickedAndCheckedAgainstTheSharesHeld() throws Exception {
        OrderTicket ticket = openTicket();
        // eqtSellFromPosition opens a list of the account's positions to sell from.
        ticket.getView().findViewById(ResourceIds.eqtSellFromPosition).performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "SellFromPositionView").contains("ACME")));
        String positions = dialogText(ticket, "SellFromPositionView");
        assertTrue(positions, positions.contains("BOLT") && !positions.contains("DYNA"));
        tapRow(dialog(ticket, "SellFromPositionView"), "ACME-Acme Widgets Inc");
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        // Choosing the position fills Available Quantity with 300 and Account Type with Cash.
        assertEquals("300", ticket.orderFields.get("Available Quantity"));
        assertEquals("Cash", ticket.orderFields.get("Account Type"));

        type(field(ticket, "Quantity"), "400");
        // 400 exceeds the 300 held, so the submit is refused with the location prompt. Lowering
        // the quantity to 100, within the holding, reaches the review.
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("location of the shares")));
        type(field(ticket, "Quantity"), "100");
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Sell 100 ACME @ Market Day")));
    }

    @Test
    public void receiptTimesDurationDatesAndTheCommissionComeFromTheServer() throws Exception {
        OrderTicket ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "ACME");
        type(field(ticket, "Quantity"), "10");
        // getCellLayout finds a field's row by its label. Its generateTimeStampLabel asks the
        // server for the receipt time.
        View receipt = ticket.getCellLayout("IBD Order Receipt");
        receipt.findViewById(ResourceIds.generateTimeStampLabel).performClick();
        assertTrue(waitFor(() -> ticket.orderFields.get("IBD Order Receipt") != null));
        // The receipt reads as MM/dd/yyyy HH:mm:ss, and its time zone is kept separately as ET.
        assertTrue(ticket.orderFields.get("IBD Order Receipt").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("ET", ticket.orderFields.get("IBD_TIME_ZONE"));

        // Duration position 6 sets a dated duration, and DURATION_DATE is filled once the server
        // answers.
        spinner(ticket, "Duration").setSelection(6);
        assertTrue(waitFor(() -> ticket.orderFields.get("DURATION_DATE") != null));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM/dd/yyyy");
        day.setTimeZone(java.util.TimeZone.getTimeZone("America/New_York"));
        // The expected date is now plus 86,400,000 ms, one day. It is formatted in
        // America/New_York, the ET zone the ticket reports, so it does not depend on the test
        // machine's zone.
        assertEquals(day.format(new java.util.Date(System.currentTimeMillis() + 86_400_000L)), ticket.orderFields.get("DURATION_DATE"));
        // The date cell's label opens a date-time picker. Pressing OK without changes keeps the
        // date, which the label then shows.
        ticket.getCellLayout("Duration").findViewById(ResourceIds.generateTimeStampLabel).performClick();
        assertTrue(waitFor(() -> dialog(ticket, "tagSlideDateTimeDialogFragment") != null));
        dialog(ticket, "tagSlideDateTimeDialogFragment").findViewById(ResourceIds.okButton).performClick();
        idle(300);
        assertEquals(ticket.orderFields.get("DURATION_DATE"),
                ((android.widget.TextView) ticket.getCellLayout("Duration").findViewById(ResourceIds.generateTimeStampLabel)).getText().toString());

        // Commission position 1 adds a $ field. Its calculateCommissionLabel asks the server for
        // the resulting commission.
        spinner(ticket, "Commission").setSelection(1);
        assertTrue(waitFor(() -> ticket.getView().findViewWithTag("$").isShown()));
        type(field(ticket, "$"), "1.5");
        ticket.getView().findViewWithTag("$").findViewById(ResourceIds.calculateCommissionLabel).performClick();
        // With 1.5 entered for this ten-share order, the calculated commission is $7.86.
        assertTrue(waitFor(() -> dialogTexts().contains("Calculated commission:$7.86")));
    }

    @Test
    public void aPendingCloseAccountIsNotTraded() throws Exception {
        // dash-accounts: 4AB100033 is Pending (close); VerifyAccountService gives its STATUS.
        openTrade(start("4AB100033"), null);
        // The account's Pending Close status stops the trade with a message naming the account.
        assertTrue(waitFor(() -> dialogTexts().contains("Account 4AB100033 is Pending Close.")));
    }

    static OrderTicket openTicket() throws Exception {
        // Opens the ticket on TradeSession's default ACCOUNT.
        return openTicket(ACCOUNT);
    }

    static OrderTicket openTicket(String account) throws Exception {
        MainActivity activity = start(account);
        Trade_WorkBookView workbook = (Trade_WorkBookView) openTrade(activity, null);
        OrderTicket ticket = (OrderTicket) workbook.pages.get(0);
        // Waits for defaultsLoaded2 and the Quantity field, so that tests can type as soon as the
        // ticket is returned. Page 0 of the trade workbook is the equity ticket.
        assertTrue(waitFor(() -> ticket.defaultsLoaded2 && ticket.getView().findViewWithTag("Quantity") != null));
        return ticket;
    }
}
