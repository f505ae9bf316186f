package com.solteto.nxquotes;

import static com.solteto.nxquotes.QuotesSession.dialogTexts;
import static com.solteto.nxquotes.QuotesSession.login;
import static com.solteto.nxquotes.QuotesSession.texts;
import static com.solteto.nxquotes.QuotesSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import java.util.Map;

import com.solteto.netx360.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LoginHandlers;
import stub.StubServer;

/** Job 1: the quick quotes dialog (phone): type-ahead search, the chosen symbol's quote, paging. */
@RunWith(RobolectricTestRunner.class)
public class QuickQuotesTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    private static QuickQuotesView open(MainActivity activity) throws InterruptedException {
        QuickQuotesView quotes = new QuickQuotesView();
        quotes.show(activity.getSupportFragmentManager(), "phonequotes");
        waitFor(() -> quotes.getView() != null);
        return quotes;
    }

    @Test
    public void typedTextSearchesAndTheChosenSymbolIsQuoted() throws Exception {
        MainActivity activity = login("jsmith", false);
        QuickQuotesView quotes = open(activity);
        quotes.searchView.setText("ac");
        waitFor(() -> quotes.quotesList.getCount() == 2);
        assertEquals(View.VISIBLE, quotes.quotesList.getVisibility());
        assertTrue(texts(quotes.quotesList), texts(quotes.quotesList).contains("ACRE\nAcre Farmland Trust"));

        quotes.quotesList.performItemClick(null, 0, 0);
        waitFor(() -> texts(quotes.quotesFragment).contains("58.32"));
        String shown = texts(quotes.quotesFragment);
        assertTrue(shown, shown.contains("ACME\nAcme Industrial Corp\n58.32\n0.52\n(0.90%)"));
        assertEquals(View.GONE, quotes.quotesList.getVisibility());
    }

    @Test
    public void searchPagesByScrollKeyAndReportsNoMatch() throws Exception {
        MainActivity activity = login("jsmith", true);
        QuickQuotesView quotes = open(activity);
        quotes.searchView.setText("a");
        waitFor(() -> quotes.quotesList.getCount() == 10);
        assertEquals("90", quotes.returnCode);
        assertEquals("10", quotes.scrollKey);
        // the list's last row reached: the next page is appended (elastic search: the BXP3 service)
        quotes.loadMoreResults(quotes.quotesList.getCount());
        waitFor(() -> quotes.quotesList.getCount() > 10);
        assertEquals("0", quotes.returnCode);
        assertEquals(17, quotes.searchResults.size());
        Map<String, String> logged = LoginHandlers.FEATURE_LOG.get(LoginHandlers.FEATURE_LOG.size() - 1);
        assertEquals("SEARCH_QUOTE", logged.get("FEATURE_ID"));
        assertTrue(logged.get("FEATURE_DATA"), logged.get("FEATURE_DATA").startsWith("Request:type:TYPEAHEAD;"));

        quotes.searchView.setText("zzz");
        waitFor(() -> quotes.errorText.getVisibility() == View.VISIBLE);
        assertEquals("No securities match \"zzz\".", quotes.errorText.getText().toString());
        assertEquals(View.GONE, quotes.quotesList.getVisibility());
    }

    @Test
    public void severalSymbolsAreListedWithUnknownOnesMarked() throws Exception {
        MainActivity activity = login("jsmith", false);
        QuickQuotesView quotes = open(activity);
        quotes.searchView.setText("ACME, nope");
        quotes.searchView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> texts(quotes.quotesFragment).contains("NOPE"));
        String shown = texts(quotes.quotesFragment);
        assertTrue(shown, shown.contains("ACME\nAcme Industrial Corp\n58.32\n0.52\n(0.90%)\nWatch"));
        assertTrue(shown, shown.contains("NOPE\n--\n--\n--\nSymbol not found"));
    }
}
