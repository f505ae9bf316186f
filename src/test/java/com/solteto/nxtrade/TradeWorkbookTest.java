/*
 * Opens the trade workbook through TradeSession on a phone layout and on a tablet layout chosen by
 * Config qualifiers, and checks which tabs and which funds line it shows. One test dispatches
 * TradeScreen with extras shaped like a sale from the holdings. It then checks that the equity
 * ticket opens on the sell side with the holding's values filled in.
 */
package com.solteto.nxtrade;

import static com.solteto.nxtrade.TradeSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.trade.OrderTicket;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The trade workbook (phone and tablet): its tabs from the entitlements and the ticket it opens on, prefilled when a holding is traded. */
@RunWith(RobolectricTestRunner.class)
public class TradeWorkbookTest {

    @AfterClass
    public static void stopStub() {
        // Runs once after all tests: it clears the spinner property that start set and stops the
        // stub.
        finish();
    }

    @Test
    public void tradeScreenShowsTheEntitledTicketsAndTheAccountsFunds() throws Exception {
        MainActivity activity = start(ACCOUNT);
        Fragment workbook = openTrade(activity, null);
        assertTrue(String.valueOf(workbook), workbook instanceof Trade_WorkBookView);
        waitFor(() -> texts(workbook.getView()).contains("As of 03/14/2025"));
        String screen = texts(workbook.getView());
        assertTrue(screen, screen.contains("EQUITY") && screen.contains("MUTUAL FUNDS"));
        // The pattern needs "Funds Available:", then a dollar amount of digits and commas with two
        // decimals, then the as-of line, each on its own line of the collected texts; (?s) lets .*
        // cross line breaks.
        assertTrue(screen, screen.matches("(?s).*Funds Available:\\n\\$[\\d,]+\\.\\d\\d\\nAs of 03/14/2025 04:00 PM ET.*"));
    }

    @Test
    public void aSaleFromTheHoldingsOpensTheTicketOnThatSidePrefilled() throws Exception {
        MainActivity activity = start(ACCOUNT);
        ScreenFragment current = (ScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        // The current screen fragment's listeners object is used as the ScreenIntent for the
        // dispatch and is filled with the navigation target, the sell side and the holding.
        ScreenIntent extras = (ScreenIntent) current.getListeners();
        extras.putExtra("fake", "true");
        extras.putExtra("navigateTo", "EQUITY");
        extras.putExtra("trade_type", "SELL FROM POSITION");
        HashMap<String, String> holding = new HashMap<>();
        holding.put("symbol", "ACME");
        holding.put("cusip", "000886101");
        holding.put("postnQty", "300.000");
        holding.put("acctTypeTxt", "CASH");
        // paramMap carries the holding row: symbol, cusip, a position quantity of 300.000 and the
        // account type CASH.
        extras.paramMap = holding;
        Trade_WorkBookView workbook = (Trade_WorkBookView) openTrade(activity, extras);
        OrderTicket ticket = (OrderTicket) workbook.pages.get(0);
        // The estimated-cost label changes only once the quote has arrived. After that the prefill
        // is checked: postnQty 300.000 becomes a Quantity of 300, Available Quantity keeps
        // 300.000, and CASH becomes Cash.
        assertTrue(waitFor(() -> "$52.40".contentEquals(ticket.estimatedCostLabel.getText())));
        assertEquals("SELL FROM POSITION", ticket.orderSide);
        assertEquals("300", ticket.orderFields.get("Quantity"));
        assertEquals("300.000", ticket.orderFields.get("Available Quantity"));
        assertEquals("Cash", ticket.orderFields.get("Account Type"));
        assertEquals(2, ticket.dropDownSpinner.getSelectedItemPosition());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void theTabletWorkbookShowsTheSameTicketsUnderItsTabHost() throws Exception {
        MainActivity activity = start(ACCOUNT);
        Fragment workbook = openTrade(activity, null);
        assertTrue(String.valueOf(workbook), workbook instanceof Tab_Trade_WorkBookView);
        assertTrue(waitFor(() -> texts(workbook.getView()).contains("As of 03/14/2025")));
        String screen = texts(workbook.getView());
        assertTrue(screen, screen.contains("EQUITY") && screen.contains("MUTUAL FUNDS") && screen.contains("Funds Available:"));
        assertTrue(screen, screen.contains("Additional Desk Routes"));
    }
}
