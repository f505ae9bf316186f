package com.solteto.nxtrade;

import static com.solteto.nxtrade.TradeSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.trade.OrderTicket;
import app.trade.ResourceIds;
import app.trade.TradeReviewFragment;

import com.solteto.netx360.MainActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubData;
import stub.StubServer;
import stub.TradeHandlers;

/** The equity order ticket: a buy reviewed, sent and listed with the household's orders. */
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
        TradeReviewFragment review = review(ticket.getActivity());
        assertTrue(waitFor(() -> review.getView() != null && texts(review.getView()).contains("Equity Order Review")));
        String shown = texts(review.getView());
        assertTrue(shown, shown.contains("Buy 10 ACME @ Market Day") && shown.contains("$529.00"));

        review.getView().findViewById(ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> review(ticket.getActivity()) != review && review(ticket.getActivity()) != null));
        TradeReviewFragment confirmation = review(ticket.getActivity());
        assertTrue(waitFor(() -> confirmation.getView() != null));
        assertTrue(texts(confirmation.getView()), texts(confirmation.getView()).contains("Equity Order Confirmation"));
        Map<String, String> order = TradeHandlers.ORDERS.get(TradeHandlers.ORDERS.size() - 1);
        assertEquals("ACME", order.get("SYMBOL"));
        assertEquals("10", order.get("QUANTITY"));
        assertEquals(order.get("ORD_DTL_KEY"), StubData.row("households-orders", "ORD_DTL_KEY", order.get("ORD_DTL_KEY")).get("ORD_DTL_KEY"));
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

    static TradeReviewFragment review(android.app.Activity activity) {
        Fragment review = ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("TradeReviewView");
        return (TradeReviewFragment) review;
    }
}
