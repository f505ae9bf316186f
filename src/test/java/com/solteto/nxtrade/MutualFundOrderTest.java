package com.solteto.nxtrade;

import static com.solteto.nxtrade.TradeSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.trade.MutualFundTradeFragment;
import app.trade.ResourceIds;
import app.trade.TradeReviewFragment;

import com.solteto.netx360.MainActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import stub.TradeHandlers;

/** The mutual-fund order ticket (MUTUAL FUNDS tab). */
@RunWith(RobolectricTestRunner.class)
public class MutualFundOrderTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void aFundPurchaseIsReviewedAndSent() throws Exception {
        MutualFundTradeFragment ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "NWGRX");
        assertTrue(waitFor(() -> ticket.fundInfo != null && "34.12".contentEquals(((android.widget.TextView) ticket.getView().findViewById(ResourceIds.priceLabel)).getText().toString().replace("$", ""))));
        type(field(ticket, "Quantity"), "1500");
        ticket.reviewButton.performClick();
        assertTrue(waitFor(() -> reviewText(ticket).contains("Mutual Fund Order Review")));
        String shown = reviewText(ticket);
        assertTrue(shown, shown.contains("NORTHWIND GROWTH FUND A") && shown.contains("$ 1,500.00"));

        review(ticket).getView().findViewById(ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> reviewText(ticket).contains("Mutual Fund Order Confirmation")));
        Map<String, String> order = TradeHandlers.ORDERS.get(TradeHandlers.ORDERS.size() - 1);
        assertEquals("NWGRX", order.get("SYMBOL"));
        assertEquals("$1,500.00", order.get("QUANTITY"));
    }

    @Test
    public void aRedemptionOfAWholeHoldingIsPickedFromTheHoldingsAndReviewed() throws Exception {
        MutualFundTradeFragment ticket = openTicket();
        ticket.tradeTypeSpinner.setSelection(1);
        assertTrue(waitFor(() -> dialog(ticket, "MfRedeemView").contains("NORTHWIND INCOME FUND A")));
        tapRow(dialog(ticket), "NWINX");
        assertTrue(waitFor(() -> ticket.fundInfo != null && ticket.positionInfo != null && dialog(ticket) == null));
        Spinner amount = (Spinner) ticket.getView().findViewWithTag("Amount").findViewById(ResourceIds.tradeCellLeftSpinner);
        amount.setSelection(2);
        assertTrue(waitFor(() -> "1,050.000".equals(ticket.orderFields.get("NUMBER_OF_SHARES"))));
        ticket.reviewButton.performClick();
        assertTrue(waitFor(() -> reviewText(ticket).contains("Mutual Fund Order Review")));
        String shown = reviewText(ticket);
        assertTrue(shown, shown.contains("Redeem") && shown.contains("1,050.000 Shares") && shown.contains("NORTHWIND INCOME FUND A"));
    }

    /** The view of the redeem holdings dialog, or null once it is gone. */
    static View dialog(MutualFundTradeFragment ticket) {
        Fragment dialog = ticket.getActivity().getSupportFragmentManager().findFragmentByTag("MfRedeemView");
        return dialog == null || !dialog.isResumed() ? null : dialog.getView();
    }

    static String dialog(MutualFundTradeFragment ticket, String tag) {
        Fragment dialog = ticket.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || !dialog.isResumed() || dialog.getView() == null ? "" : texts(dialog.getView());
    }

    static MutualFundTradeFragment openTicket() throws Exception {
        MainActivity activity = start(ACCOUNT);
        Trade_WorkBookView workbook = (Trade_WorkBookView) openTrade(activity, null);
        workbook.tabLayout.tabStrip.getChildAt(1).performClick();
        MutualFundTradeFragment ticket = (MutualFundTradeFragment) workbook.pages.get(1);
        assertTrue(waitFor(() -> ticket.initialized && ticket.getView().findViewWithTag("Quantity") != null));
        return ticket;
    }

    static EditText field(MutualFundTradeFragment ticket, String label) {
        View cell = ticket.getView().findViewWithTag(label);
        return (EditText) cell.findViewById(ResourceIds.tradeCellLeftTextField);
    }

    static TradeReviewFragment review(MutualFundTradeFragment ticket) {
        Fragment review = ticket.getActivity().getSupportFragmentManager().findFragmentByTag("TradeReviewView");
        return (TradeReviewFragment) review;
    }

    static String reviewText(MutualFundTradeFragment ticket) {
        TradeReviewFragment review = review(ticket);
        return review == null || review.getView() == null || !review.isResumed() ? "" : texts(review.getView());
    }
}
