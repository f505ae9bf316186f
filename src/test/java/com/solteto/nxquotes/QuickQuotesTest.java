/*
 * Robolectric tests of QuickQuotesView, the quick quotes dialog, run against the stub server. Each
 * test logs in through QuotesSession.login, shows the dialog with open() and drives its search
 * field by setting text or sending an Enter key. Type-ahead matches appear in quotesList on a
 * phone, or in popupList inside popupWindow on a tablet. Picking a match or pressing Enter fills
 * quotesFragment, whose text the tests read. Every check is a waitFor poll because replies arrive
 * in real time.
 */
package com.solteto.nxquotes;

import static com.solteto.nxquotes.QuotesSession.login;
import static com.solteto.nxquotes.QuotesSession.texts;
import static com.solteto.nxquotes.QuotesSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import java.util.Map;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.LoginHandlers;
import stub.StubServer;

/**
 * Job 1: the quick quotes dialog: type-ahead search (on a tablet in a popup over the dialog), the
 * chosen symbol's quote, paging, several symbols at once.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickQuotesTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /**
     * Shows the dialog under the tag phonequotes and waits for its view, so that searchView and
     * the lists exist before a test touches them.
     */
    private static QuickQuotesView open(MainActivity activity) throws InterruptedException {
        QuickQuotesView quotes = new QuickQuotesView();
        quotes.show(activity.getSupportFragmentManager(), "phonequotes");
        assertTrue(waitFor(() -> quotes.getView() != null));
        return quotes;
    }

    @Test
    public void typedTextSearchesAndTheChosenSymbolIsQuoted() throws Exception {
        MainActivity activity = login("jsmith");
        QuickQuotesView quotes = open(activity);
        // Setting the text starts the type-ahead search. The stub answers this prefix with two
        // matches.
        quotes.searchView.setText("ac");
        assertTrue(waitFor(() -> quotes.quotesList.getCount() == 2));
        // The match list is visible while results are shown and is hidden once a symbol is chosen,
        // as checked at the end.
        assertEquals(View.VISIBLE, quotes.quotesList.getVisibility());
        assertTrue(texts(quotes.quotesList), texts(quotes.quotesList).contains("ACRE\nAcre Farmland Trust"));

        // performItemClick on position 0 calls the list's item listener as a tap on the first
        // match would, which requests that symbol's quote.
        quotes.quotesList.performItemClick(null, 0, 0);
        waitFor(() -> texts(quotes.quotesFragment).contains("52.40"));
        String shown = texts(quotes.quotesFragment);
        // The equity quote renders symbol, name, last price, change and percent change on separate
        // lines.
        assertTrue(shown, shown.contains("ACME\nAcme Widgets Inc\n52.40\n0.50\n(0.96%)"));
        assertEquals(View.GONE, quotes.quotesList.getVisibility());
    }

    @Test
    public void searchPagesByScrollKeyAndReportsNoMatch() throws Exception {
        // rjones's login turns elastic search on (login-security ELASTIC_SEARCH)
        MainActivity activity = login("rjones");
        QuickQuotesView quotes = open(activity);
        quotes.searchView.setText("r");
        assertTrue(waitFor(() -> quotes.quotesList.getCount() == 10));
        // The first page of ten leaves a non-zero return code and a scroll key of 10 in the view.
        // loadMoreResults carries these on to request the next page.
        assertEquals("90", quotes.returnCode);
        assertEquals("10", quotes.scrollKey);
        // the list's last row reached: the next page is appended (elastic search: the BXP3 service)
        quotes.loadMoreResults(quotes.quotesList.getCount());
        // The appended page lifts the count above the first ten.
        assertTrue(waitFor(() -> quotes.quotesList.getCount() > 10));
        // Once the last page has arrived, the return code is "0" and searchResults holds all 17
        // rows of both pages.
        assertEquals("0", quotes.returnCode);
        assertEquals(17, quotes.searchResults.size());
        // The search also logs a feature-usage record. The last entry in the stub's FEATURE_LOG is
        // this type-ahead request.
        Map<String, String> logged = LoginHandlers.FEATURE_LOG.get(LoginHandlers.FEATURE_LOG.size() - 1);
        assertEquals("SEARCH_QUOTE", logged.get("FEATURE_ID"));
        assertTrue(logged.get("FEATURE_DATA"), logged.get("FEATURE_DATA").startsWith("Request:type:TYPEAHEAD;"));

        // A query with no match shows errorText with the query quoted and hides the list.
        quotes.searchView.setText("zzz");
        assertTrue(waitFor(() -> quotes.errorText.getVisibility() == View.VISIBLE));
        assertEquals("No securities match \"zzz\".", quotes.errorText.getText().toString());
        assertEquals(View.GONE, quotes.quotesList.getVisibility());
    }

    @Test
    public void severalSymbolsAreListedWithUnknownOnesMarked() throws Exception {
        MainActivity activity = login("jsmith");
        QuickQuotesView quotes = open(activity);
        // first one symbol's quote in its own layout, then the list in the same dialog
        quotes.searchView.setText("AMBR");
        // Enter on the field quotes the typed symbols directly, without a type-ahead pick.
        quotes.searchView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(waitFor(() -> texts(quotes.quotesFragment).contains("46.15")));
        // A comma-separated entry quotes each symbol in one list. An unknown symbol gets dashes
        // for its values and a not-found note.
        quotes.searchView.setText("ACME, nope");
        quotes.searchView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> texts(quotes.quotesFragment).contains("NOPE"));
        String shown = texts(quotes.quotesFragment);
        // The earlier single quote is replaced by the list, not kept above it.
        assertFalse(shown, shown.contains("AMBR"));
        assertTrue(shown, shown.contains("ACME\nAcme Widgets Inc\n52.40\n0.50\n(0.96%)\nWatch"));
        assertTrue(shown, shown.contains("NOPE\n--\n--\n--\nSymbol not found"));
    }

    /**
     * The tablet qualifiers send type-ahead matches to a popup window over the dialog instead of
     * the inline list.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void aSymbolPickedInThePopupIsQuoted() throws Exception {
        MainActivity activity = login("jsmith");
        QuickQuotesView quotes = open(activity);
        // an enter on the empty field is refused, and the search popup opens after it all the same
        quotes.searchView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Idling a second lets the refused Enter and the popup's set-up run before any text is
        // typed.
        TestSession.idle(1000);
        quotes.searchView.setText("class");
        // popupList stays null until the popup is built, hence the null check inside the poll.
        assertTrue(waitFor(() -> quotes.popupList != null && quotes.popupList.getCount() == 2));
        assertTrue(quotes.popupWindow.isShowing());
        assertTrue(texts(quotes.popupList), texts(quotes.popupList).contains("INCX\nIncome Fund Class C"));

        // Position 1 is the second match, the fund class, so the fund layout with NAV and POP is
        // shown.
        quotes.popupList.performItemClick(null, 1, 1);
        waitFor(() -> texts(quotes.quotesFragment).contains("NAV"));
        String shown = texts(quotes.quotesFragment);
        assertTrue(shown, shown.contains("INCX\nIncome Fund Class C\n$10.12\n-0.03\n(-0.30%)"));
        for (String pair : new String[] {"NAV\n10.12", "POP\n10.12", "Annual High\n10.40", "Annual Low\n9.85",
                "Previous Close\n10.15"}) {
            assertTrue(shown, shown.contains(pair));
        }
        // The legal link is visible for this fund quote.
        assertEquals(View.VISIBLE, quotes.legalLink.getVisibility());
    }
}
