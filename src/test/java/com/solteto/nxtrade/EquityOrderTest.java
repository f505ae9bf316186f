package com.solteto.nxtrade;

import static com.solteto.nxtrade.TradeSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.trade.OrderTicket;
import app.trade.ResourceIds;
import app.trade.TradeReviewFragment;
import app.trade.ViolationFragment;

import com.solteto.netx360.MainActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubData;
import stub.StubServer;
import stub.TradeHandlers;

/** The equity order ticket: orders reviewed, sent and listed with the household's orders. */
@RunWith(RobolectricTestRunner.class)
public class EquityOrderTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void aBuyIsReviewedSentAndListedWithTheHouseholdsOrders() throws Exception {
        OrderTicket ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "acme");
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        type(field(ticket, "Quantity"), "10");
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> reviewText(ticket).contains("Equity Order Review")));
        String shown = reviewText(ticket);
        assertTrue(shown, shown.contains("Buy 10 ACME @ Market Day") && shown.contains("$529.00"));

        TradeReviewFragment review = review(ticket);
        review.getView().findViewById(ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> reviewText(ticket).contains("Equity Order Confirmation")));
        Map<String, String> order = TradeHandlers.ORDERS.get(TradeHandlers.ORDERS.size() - 1);
        assertEquals("ACME", order.get("SYMBOL"));
        assertEquals("10", order.get("QUANTITY"));
        assertEquals(order.get("ORD_DTL_KEY"), StubData.row("households-orders", "ORD_DTL_KEY", order.get("ORD_DTL_KEY")).get("ORD_DTL_KEY"));
    }

    @Test
    public void aShortSaleShowsItsRebateAndIsPlacedOnceTheDeskApproves() throws Exception {
        OrderTicket ticket = openTicket();
        ticket.getView().findViewById(ResourceIds.eqtSellShort).performClick();
        assertTrue(waitFor(() -> ticket.getView().findViewWithTag("Indicative Short Rebate %") != null));
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "BOLT");
        assertTrue(waitFor(() -> "1.20".equals(ticket.orderFields.get("Indicative Short Rebate %"))));
        type(field(ticket, "Quantity"), "600");
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("location of the shares")));
        type(field(ticket, "Location"), "DTC");
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> reviewText(ticket).contains("Sell Short 600 BOLT @ Market Day")));

        review(ticket).getView().findViewById(ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> violations(ticket) != null && violations(ticket).getView() != null));
        String shown = texts(violations(ticket).getView());
        assertTrue(shown, shown.contains("Order Desk Approval Required") && shown.contains("need the order desk's approval"));
        violations(ticket).getView().findViewById(ResourceIds.id_violation_ack_send).performClick();
        assertTrue(waitFor(() -> reviewText(ticket).contains("Equity Order Confirmation")));
        Map<String, String> order = TradeHandlers.ORDERS.get(TradeHandlers.ORDERS.size() - 1);
        assertEquals("Sell Short", order.get("TRANSACTION"));
        assertEquals("600", order.get("QUANTITY"));
    }

    @Test
    public void anUnknownSymbolOpensTheLookupAndAStopOrderAsksForTheDisclosureOnce() throws Exception {
        OrderTicket ticket = openTicket();
        EditText symbol = (EditText) ticket.getView().findViewById(ResourceIds.editSymbol);
        type(symbol, "widg");
        assertTrue(waitFor(() -> dialog(ticket, "EquitySymbolSearchView").contains("ACME WIDGETS INC")));
        tapRow(dialogView(ticket, "EquitySymbolSearchView"), "ACME WIDGETS INC");
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        assertEquals("ACME", symbol.getText().toString());

        Spinner orderType = (Spinner) ticket.getView().findViewWithTag("Order Type").findViewById(ResourceIds.tradeCellLeftSpinner);
        orderType.setSelection(2);
        assertTrue(waitFor(() -> dialogView(ticket, "DisclosureView") != null));
        assertTrue(ticket.getView().findViewWithTag("Stop Price").isShown());
        dialogView(ticket, "DisclosureView").findViewById(ResourceIds.ack_button).performClick();
        assertTrue(waitFor(() -> "true".equals(ticket.getActivity() == null ? null
                : ((MainActivity) ticket.getActivity()).getBundle().getString("Disclosure"))));
        assertTrue(TradeHandlers.DISCLOSURE_ACKS.contains(USER));
        orderType.setSelection(0);
        idle(300);
        orderType.setSelection(2);
        idle(1000);
        assertEquals(null, dialogView(ticket, "DisclosureView"));
    }

    @Test
    public void aSaleFromAPositionIsPickedAndCheckedAgainstTheSharesHeld() throws Exception {
        OrderTicket ticket = openTicket();
        ticket.getView().findViewById(ResourceIds.eqtSellFromPosition).performClick();
        assertTrue(waitFor(() -> dialog(ticket, "SellFromPositionView").contains("ACME")));
        String positions = dialog(ticket, "SellFromPositionView");
        assertTrue(positions, positions.contains("BOLT") && !positions.contains("DYNA"));
        tapRow(dialogView(ticket, "SellFromPositionView"), "ACME-ACME WIDGETS INC");
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        assertEquals("300", ticket.orderFields.get("Available Quantity"));
        assertEquals("Cash", ticket.orderFields.get("Account Type"));

        type(field(ticket, "Quantity"), "400");
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("location of the shares")));
        type(field(ticket, "Quantity"), "100");
        ticket.submitButton.performClick();
        assertTrue(waitFor(() -> reviewText(ticket).contains("Sell 100 ACME @ Market Day")));
    }

    @Test
    public void receiptTimesDurationDatesAndTheCommissionComeFromTheServer() throws Exception {
        OrderTicket ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "ACME");
        type(field(ticket, "Quantity"), "10");
        View receipt = ticket.getCellLayout("IBD Order Receipt");
        receipt.findViewById(ResourceIds.generateTimeStampLabel).performClick();
        assertTrue(waitFor(() -> ticket.orderFields.get("IBD Order Receipt") != null));
        assertTrue(ticket.orderFields.get("IBD Order Receipt").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("ET", ticket.orderFields.get("IBD_TIME_ZONE"));

        Spinner duration = (Spinner) ticket.getView().findViewWithTag("Duration").findViewById(ResourceIds.tradeCellLeftSpinner);
        duration.setSelection(6);
        assertTrue(waitFor(() -> ticket.orderFields.get("DURATION_DATE") != null));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM/dd/yyyy");
        day.setTimeZone(java.util.TimeZone.getTimeZone("America/New_York"));
        assertEquals(day.format(new java.util.Date(System.currentTimeMillis() + 86_400_000L)), ticket.orderFields.get("DURATION_DATE"));
        ticket.getCellLayout("Duration").findViewById(ResourceIds.generateTimeStampLabel).performClick();
        assertTrue(waitFor(() -> dialogView(ticket, "tagSlideDateTimeDialogFragment") != null));
        dialogView(ticket, "tagSlideDateTimeDialogFragment").findViewById(ResourceIds.okButton).performClick();
        idle(300);
        assertEquals(ticket.orderFields.get("DURATION_DATE"),
                ((android.widget.TextView) ticket.getCellLayout("Duration").findViewById(ResourceIds.generateTimeStampLabel)).getText().toString());

        Spinner commission = (Spinner) ticket.getView().findViewWithTag("Commission").findViewById(ResourceIds.tradeCellLeftSpinner);
        commission.setSelection(1);
        assertTrue(waitFor(() -> ticket.getView().findViewWithTag("$").isShown()));
        type(field(ticket, "$"), "1.5");
        ticket.getView().findViewWithTag("$").findViewById(ResourceIds.calculateCommissionLabel).performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("Calculated commission:$7.86")));
    }

    /** The view of the ticket's dialog shown under this tag, or null. */
    static View dialogView(OrderTicket ticket, String tag) {
        Fragment dialog = ticket.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || !dialog.isResumed() ? null : dialog.getView();
    }

    static String dialog(OrderTicket ticket, String tag) {
        View view = dialogView(ticket, tag);
        return view == null ? "" : texts(view);
    }

    static ViolationFragment violations(OrderTicket ticket) {
        return (ViolationFragment) ticket.getActivity().getSupportFragmentManager().findFragmentByTag("ViolationView");
    }

    static OrderTicket openTicket() throws Exception {
        MainActivity activity = start(ACCOUNT);
        Trade_WorkBookView workbook = (Trade_WorkBookView) openTrade(activity, null);
        OrderTicket ticket = (OrderTicket) workbook.pages.get(0);
        assertTrue(waitFor(() -> ticket.defaultsLoaded2 && ticket.getView().findViewWithTag("Quantity") != null));
        return ticket;
    }

    /** The text field of the form cell with this label. */
    static EditText field(OrderTicket ticket, String label) {
        View cell = ticket.getView().findViewWithTag(label);
        assertNotNull(label, cell);
        return (EditText) cell.findViewById(ResourceIds.tradeCellLeftTextField);
    }

    /** The review (or confirmation) dialog the ticket shows, or null. */
    static TradeReviewFragment review(OrderTicket ticket) {
        Fragment review = ticket.getActivity().getSupportFragmentManager().findFragmentByTag("TradeReviewView");
        return (TradeReviewFragment) review;
    }

    /** The texts of the review dialog on screen, or "". */
    static String reviewText(OrderTicket ticket) {
        TradeReviewFragment review = review(ticket);
        return review == null || review.getView() == null || !review.isResumed() ? "" : texts(review.getView());
    }
}
