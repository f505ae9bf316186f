/*
 * Drives each watch-list and quote service through QuotesSession.call after logging in, and reads
 * back the RETURN_CODE and MESSAGE pair that the StubServer answers. The first test walks one list
 * through its whole life: it is created, shown empty, has a bad and then a good symbol added,
 * loses a delete request, and is removed and no longer found. The second test checks that the same
 * empty-list message reaches the list's page in the workbook. The third ends the session token and
 * shows that watch lists refuse the call while quotes still answer.
 */
package com.solteto.nxwatchlist;

import static com.solteto.nxquotes.QuotesSession.call;
import static com.solteto.nxquotes.QuotesSession.login;
import static com.solteto.nxquotes.QuotesSession.texts;
import static com.solteto.nxquotes.QuotesSession.waitFor;
import static com.solteto.nxwatchlist.WatchListsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.quote.popup.WatchlistFragment;
import app.ui.contract.Node;
import app.ui.contract.SessionState;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.nxcore.BaseApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * The watch list services' rules as the stub answers them through the app's own service configs:
 * names, symbols and ids checked, gains computed, an empty list's message, and the session needed.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListServicesTest {

    @AfterClass
    public static void stopStub() {
        // Runs once after every test in the class, so the server's lists persist between the tests
        // here.
        StubServer.stop();
    }

    private static String answer(SessionState reply) {
        // Joins the code and the text with one space, so each expected string starts with the
        // return code: 0 for success, 1 for a rule the request broke, and 2 for an ended session.
        return reply.getParam("RETURN_CODE") + " " + reply.getParam("MESSAGE");
    }

    @Test
    public void listsAndSymbolsAreCheckedAndAnEmptyListSaysSo() throws Exception {
        login("jsmith");
        String manage = "ManageWatchListService";
        // A name of a single space is refused as missing, so the name is checked after trimming
        // and is not merely tested for null.
        assertEquals("1 Enter a name for the watch list.", answer(call(manage, "ACTION_CODE", "C", "MODEL_PORT_NAME", " ")));
        assertEquals("1 A watch list named income ideas already exists.",
                answer(call(manage, "ACTION_CODE", "C", "MODEL_PORT_NAME", "income ideas")));
        assertEquals("1 Watch list 999 was not found.",
                answer(call(manage, "ACTION_CODE", "R", "MODEL_PORT_ID", "999", "MODEL_PORT_NAME", "X")));
        SessionState created = call(manage, "ACTION_CODE", "C", "MODEL_PORT_NAME", "Dividends");
        String id = created.getParam("WATCHLIST_ID");
        assertEquals("0", created.getParam("RETURN_CODE"));

        // A list with no symbols comes back as code 1 with a message, and TAP_RETURN_CODE is also
        // 1, rather than as an empty success.
        SessionState empty = call("WatchListDetailsService", "WATCHLIST_ID", id);
        assertEquals("1 There are no symbols in Dividends.", answer(empty));
        assertEquals("1", empty.getParam("TAP_RETURN_CODE"));

        String add = "AddSymbolToWatchListService";
        // The symbol is sent in lower case and the message shows it in upper case, so symbols are
        // upper-cased before they are checked.
        assertEquals("1 Symbol XYZQ is not valid.", answer(call(add, "ACTION_CODE", "A", "MODEL_PORT_ID", id,
                "SYMBOL_LIST", "{\"Symbol1\":{\"symId\":\"xyzq\"}}")));
        assertEquals("1 No symbols to add.", answer(call(add, "ACTION_CODE", "A", "MODEL_PORT_ID", id, "SYMBOL_LIST", "{}")));
        assertEquals("0 1 symbol(s) added to Dividends.", answer(call(add, "ACTION_CODE", "A", "MODEL_PORT_ID", id,
                "SYMBOL_LIST", "{\"Symbol1\":{\"symId\":\"acme\",\"qty\":\"10\",\"secPurchasePrc\":\"50\",\"trdDt\":\"13/45/2024\"}}")));
        Node acme = new ArrayList<>(call("WatchListDetailsService", "WATCHLIST_ID", id).getGroup("SYMBOL").getChildren()).get(0);
        // DOLLAR_GAIN comes from quantity and prices: 10 × (52.40 − 50) = 24.00.
        assertEquals("ACME 24.00 5.00 52.40", acme.getAttribute("SYMBOL_ID") + " " + acme.getAttribute("DOLLAR_GAIN") + " "
                + acme.getAttribute("TODAY_DOLLAR_GAIN") + " " + acme.getAttribute("LAST"));
        assertTrue(acme.getAttribute("TRADE_DT").matches("\\d\\d/\\d\\d/\\d{4}"));
        // The delete names detail id 1 with ACME, and the service refuses it as not in the list,
        // even though ACME was just added.
        assertEquals("1 Symbol ACME is not in Dividends.", answer(call("EditWatchListService", "ACTION_CODE", "D",
                "MODEL_PORT_ID", id, "MODEL_PORT_DTL_ID", "1", "SYM_ID", "ACME")));
        assertEquals("0 Watch list Dividends was deleted.", answer(call(manage, "ACTION_CODE", "D", "MODEL_PORT_ID", id)));
        // After deletion, the details call fails by id because the name no longer resolves.
        assertEquals("1 Watch list " + id + " was not found.", answer(call("WatchListDetailsService", "WATCHLIST_ID", id)));
    }

    @Test
    public void anEmptyListShowsTheMessageInItsPage() throws Exception {
        MainActivity activity = login("jsmith");
        call("ManageWatchListService", "ACTION_CODE", "C", "MODEL_PORT_NAME", "Dividends");
        WatchlistWorkBookView book = open(activity);
        // jsmith's two existing lists plus the new Dividends make three pages, so Dividends is at
        // index 2.
        assertTrue(waitFor(() -> book.pageCount == 3));
        book.spinner.setSelection(2);
        assertTrue(waitFor(() -> ((WatchlistFragment) book.pagerAdapter.getItem(2)).detailsLoaded));
        WatchlistFragment dividends = (WatchlistFragment) book.pagerAdapter.getItem(2);
        waitFor(() -> texts(dividends.symbolsFragment).contains("There are no symbols"));
        assertEquals(2, book.viewPager.getCurrentItem());
        assertTrue(texts(dividends.symbolsFragment), texts(dividends.symbolsFragment).startsWith("There are no symbols in Dividends."));
    }

    @Test
    public void watchListsNeedASessionWhileQuotesDoNot() throws Exception {
        MainActivity activity = login("jsmith");
        ((BaseApp) activity.getApplication()).setSessionToken("JSESSIONID=ended");
        assertEquals("2 Your session has ended. Please log in again.", answer(call("WatchListService")));
        SessionState quote = call("QuoteService", "SYMBOL", "grwx, ,ZZ");
        List<Node> symbols = new ArrayList<>(quote.getGroup("SYMBOL_LIST").getChildren());
        assertEquals("GRWX 4 0 24.67 0.16 0.65", symbols.get(0).getAttribute("ID") + " " + symbols.get(0).getAttribute("SEC_TYPE")
                + " " + symbols.get(0).getAttribute("SYM_RET_CODE") + " " + symbols.get(0).getAttribute("LAST") + " "
                + symbols.get(0).getAttribute("CHANGE") + " " + symbols.get(0).getAttribute("PCT_CHANGE"));
        // An unknown symbol still gets a row, marked with SYM_RET_CODE 1 instead of prices.
        assertEquals("ZZ 1", symbols.get(1).getAttribute("ID") + " " + symbols.get(1).getAttribute("SYM_RET_CODE"));
        assertEquals(2, symbols.size());
        assertEquals("1 Enter a symbol to quote.", answer(call("QuoteService", "SYMBOL", " ")));
    }
}
