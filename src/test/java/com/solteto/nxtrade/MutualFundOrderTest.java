/*
 * Drives the mutual-fund ticket of the trade workbook through a purchase, a redemption of a whole
 * holding and an exchange, against the stub server that TradeSession starts. Each test gets a
 * fresh ticket from openTicket and fills it through the TradeSession helpers (type, field,
 * spinner, dialog, tapRow). It then reads the review dialog found by its fragment tag. The
 * purchase also sends the order and checks what the stub recorded in TradeHandlers.ORDERS. The
 * ticket's public fields (fundInfo, quoteResponse, positionInfo, exchangeToInfo, orderFields) tell
 * the tests when the asynchronous lookups have finished.
 */
package com.solteto.nxtrade;

import static com.solteto.nxtrade.TradeSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.widget.EditText;

import app.trade.MutualFundTradeFragment;
import app.trade.ResourceIds;

import com.solteto.netx360.MainActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.TradeHandlers;

/** The mutual-fund order ticket (MUTUAL FUNDS tab). */
@RunWith(RobolectricTestRunner.class)
public class MutualFundOrderTest {

    /**
     * The stub and the real-spinner property set by start stay in place across the tests of the
     * class; finish runs once after them to clear the property and stop the stub.
     */
    @AfterClass
    public static void stopStub() {
        finish();
    }

    @Test
    public void aFundPurchaseIsReviewedAndSent() throws Exception {
        MutualFundTradeFragment ticket = openTicket();
        type((EditText) ticket.getView().findViewById(ResourceIds.editSymbol), "NWGRX");
        // type clears focus after setting the symbol, and the ticket watches that focus; the test
        // waits for both the fund details and the quote before entering an amount.
        assertTrue(waitFor(() -> ticket.fundInfo != null && ticket.quoteResponse != null));
        type(field(ticket, "Quantity"), "1500");
        ticket.reviewButton.performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Mutual Fund Order Review")));
        String shown = dialogText(ticket, "TradeReviewView");
        // The 1500 typed into Quantity must come back as a dollar amount with a thousands
        // separator and two decimals; the message argument prints the whole dialog text on
        // failure.
        assertTrue(shown, shown.contains("Northwind Growth Fund A") && shown.contains("$ 1,500.00"));

        dialog(ticket, "TradeReviewView").findViewById(ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Mutual Fund Order Confirmation")));
        // The most recent entry of ORDERS is taken as the order this send produced; its QUANTITY
        // holds the dollar amount, formatted without the space the review shows.
        Map<String, String> order = TradeHandlers.ORDERS.get(TradeHandlers.ORDERS.size() - 1);
        assertEquals("NWGRX", order.get("SYMBOL"));
        assertEquals("$1,500.00", order.get("QUANTITY"));
    }

    @Test
    public void aRedemptionOfAWholeHoldingIsPickedFromTheHoldingsAndReviewed() throws Exception {
        MutualFundTradeFragment ticket = openTicket();
        // Position 1 of the trade-type spinner opens the dialog tagged MfRedeemView, which lists
        // the account's fund holdings.
        ticket.tradeTypeSpinner.setSelection(1);
        assertTrue(waitFor(() -> dialogText(ticket, "MfRedeemView").contains("Northwind Income Fund A")));
        tapRow(dialog(ticket, "MfRedeemView"), "NWINX");
        // Picking a holding must load its quote and position and close the dialog; dialog()
        // returns null once the fragment is gone or no longer resumed.
        assertTrue(waitFor(() -> ticket.quoteResponse != null && ticket.positionInfo != null && dialog(ticket, "MfRedeemView") == null));
        spinner(ticket, "Amount").setSelection(2);
        // Amount option 2 fills NUMBER_OF_SHARES with the whole holding, 1,050.000 shares with
        // three decimals. With real spinner selection the listener fires only at the next layout,
        // which is why this is a wait rather than a plain assertion.
        assertTrue(waitFor(() -> "1,050.000".equals(ticket.orderFields.get("NUMBER_OF_SHARES"))));
        ticket.reviewButton.performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Mutual Fund Order Review")));
        String shown = dialogText(ticket, "TradeReviewView");
        assertTrue(shown, shown.contains("Redeem") && shown.contains("1,050.000 Shares") && shown.contains("Northwind Income Fund A"));
    }

    @Test
    public void anExchangeGoesFromAHoldingIntoAFundOfItsFamily() throws Exception {
        MutualFundTradeFragment ticket = openTicket();
        ticket.tradeTypeSpinner.setSelection(2);
        // Position 2 opens the exchange popover, which first lists the holdings to exchange from.
        assertTrue(waitFor(() -> dialogText(ticket, "MfExchangePopoverView").contains("NWGRX")));
        dialog(ticket, "MfExchangePopoverView").findViewById(ResourceIds.mf_exchange_from_radio_button).performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "MfExchangePopoverView").contains("Northwind Balanced Fund A")));
        String family = dialogText(ticket, "MfExchangePopoverView");
        // After the from-fund is chosen, the list offers only funds of its family, so a fund
        // outside that family must be absent.
        assertTrue(family, !family.contains("SUMMIT"));
        dialog(ticket, "MfExchangePopoverView").findViewById(ResourceIds.mf_exchange_to_radio_button).performClick();
        dialog(ticket, "MfExchangePopoverView").findViewById(ResourceIds.id_continue_button).performClick();
        assertTrue(waitFor(() -> ticket.exchangeToInfo != null && ticket.quoteResponse != null && dialog(ticket, "MfExchangePopoverView") == null));
        // The pauses let the form for the chosen fund lay out before the Amount spinner is set,
        // and let that selection report before the quantity is typed.
        idle(500);
        spinner(ticket, "Amount").setSelection(1);
        idle(300);
        type(field(ticket, "Quantity"), "100");
        ticket.reviewButton.performClick();
        assertTrue(waitFor(() -> dialogText(ticket, "TradeReviewView").contains("Mutual Fund Order Review")));
        String shown = dialogText(ticket, "TradeReviewView");
        // The expected fund name is read from exchangeToInfo rather than fixed, so the check
        // follows whichever fund the to-radio chose.
        assertTrue(shown, shown.contains("Exchange") && shown.contains(ticket.exchangeToInfo.getParam("MF_NAME")));
    }

    static MutualFundTradeFragment openTicket() throws Exception {
        MainActivity activity = start(ACCOUNT);
        Trade_WorkBookView workbook = (Trade_WorkBookView) openTrade(activity, null);
        workbook.tabLayout.tabStrip.getChildAt(1).performClick();
        MutualFundTradeFragment ticket = (MutualFundTradeFragment) workbook.pages.get(1);
        // field() and spinner() look up cells by tag and would throw a NullPointerException on a
        // missing one, so the ticket is returned only once its Quantity cell exists.
        assertTrue(waitFor(() -> ticket.initialized && ticket.getView().findViewWithTag("Quantity") != null));
        return ticket;
    }
}
