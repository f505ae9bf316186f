/*
 * Robolectric tests cover the quote detail and adding its symbol to a watch list, against the stub
 * server. detail() quotes several symbols in the quick quotes dialog, clicks the next button of
 * one list row and waits for the fragment tagged Quotedetail to show its disclaimer. watchLists()
 * then clicks an add or watch button on that detail and waits for the addtowatchlist dialog to
 * list the stub's lists. Tests check the rendered texts, the messages shown after a list is
 * picked, and the lists QuotesHandlers stores for the user.
 */
package com.solteto.nxquotes;

import static com.solteto.nxquotes.QuotesSession.dialogTexts;
import static com.solteto.nxquotes.QuotesSession.login;
import static com.solteto.nxquotes.QuotesSession.texts;
import static com.solteto.nxquotes.QuotesSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.quotes.WatchListFragment;

import androidx.lifecycle.Lifecycle;
import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.QuotesHandlers;
import stub.StubServer;

/**
 * Job 2: a row of the quick quotes list opens the quote detail (equity or mutual-fund layout), whose
 * add button adds the symbol to a watch list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /** Quotes the symbols in the quick quotes dialog and opens the detail of the row at index. */
    private static QuotesView detail(MainActivity activity, String symbols, int index) throws Exception {
        QuickQuotesView quotes = new QuickQuotesView();
        quotes.show(activity.getSupportFragmentManager(), "phonequotes");
        assertTrue(waitFor(() -> quotes.getView() != null));
        quotes.searchView.setText(symbols);
        quotes.searchView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A one-element array lets the lambda keep the RecyclerView it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // A row's view holder exists only once the list has laid out that position, so the list
        // and the holder are polled together.
        assertTrue(waitFor(() -> (list[0] = quotes.quotesFragment.listView) != null
                && list[0].findViewHolderForAdapterPosition(index) != null));
        // The row's id_quotes_next button opens the detail for that row's symbol.
        list[0].findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.id_quotes_next).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Quotedetail") != null));
        QuotesView detail = (QuotesView) activity.getSupportFragmentManager().findFragmentByTag("Quotedetail");
        // The disclaimer text shows that the detail's content has loaded, not just that the
        // fragment was added.
        assertTrue(waitFor(() -> texts(detail).contains("Legal Disclaimer")));
        return detail;
    }

    /** Clicks the detail's add or watch button; returns the watch lists dialog it opens. */
    private static WatchListFragment watchLists(MainActivity activity, QuotesView detail, int button) throws Exception {
        detail.getView().findViewById(button).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("addtowatchlist") != null));
        WatchListFragment lists = (WatchListFragment) activity.getSupportFragmentManager().findFragmentByTag("addtowatchlist");
        // Waiting for a known list name makes sure the lists have been fetched before a row is
        // clicked.
        assertTrue(waitFor(() -> texts(lists).contains("Income Ideas")));
        return lists;
    }

    @Test
    public void detailShowsTheEquityOrFundLayoutAndAddsToAWatchList() throws Exception {
        MainActivity activity = login("jsmith");
        // Index 0 of "AMBR,GRWX" is the equity and index 1 is the fund, so one helper reaches both
        // layouts.
        QuotesView equity = detail(activity, "AMBR,GRWX", 0);
        String shown = texts(equity);
        assertTrue(shown, shown.contains("AMBR\nAmber Retail Group\n46.15\n(0.55)\n(1.21)"));
        assertTrue(shown, shown.contains("Open\n45.70\nClose\n45.60"));
        // after a pause and resume the quote is still shown once
        for (Lifecycle.State state : new Lifecycle.State[] {Lifecycle.State.STARTED, Lifecycle.State.RESUMED}) {
            // Capping the fragment's lifecycle at STARTED and then RESUMED runs a pause and a
            // resume. Comparing the text afterwards shows that resuming does not add the quote
            // again.
            activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(equity, state).commitNow();
        }
        assertEquals(shown, texts(equity));

        WatchListFragment lists = watchLists(activity, equity, R.id.quote_add_button);
        assertTrue(texts(lists), texts(lists).contains("Tech Leaders\nIncome Ideas"));
        // Row 1 is the second list, Income Ideas. The symbol is appended after that list's two
        // existing entries.
        lists.listFragment.onRowClicked(1);
        assertTrue(waitFor(() -> dialogTexts().contains("added to the Watchlist")));
        assertEquals(List.of("ALFA", "GRWX", "AMBR"), QuotesHandlers.listsOf("jsmith").get("Income Ideas"));

        // The equity detail is dismissed first, so the next lookup by the Quotedetail tag finds
        // the fund's detail.
        equity.dismiss();
        QuotesView fund = detail(activity, "AMBR,GRWX", 1);
        shown = texts(fund);
        assertTrue(shown, shown.contains("GRWX\nGrowth Fund Class A\n24.67"));
        assertTrue(shown, shown.contains("NAV\n24.67\nPOP\n24.67"));
    }

    @Test
    public void addingASymbolTheListHoldsIsRefused() throws Exception {
        MainActivity activity = login("jsmith");
        QuotesView equity = detail(activity, "ALFA,ACME", 0);
        // The watch button opens the same lists dialog as the add button.
        WatchListFragment lists = watchLists(activity, equity, R.id.id_watch);
        lists.listFragment.onRowClicked(1);
        waitFor(() -> dialogTexts().contains("already in"));
        assertTrue(dialogTexts(), dialogTexts().contains("ALFA is already in Income Ideas."));
        // After the refusal, the stored list is unchanged and the dialog stays visible.
        assertEquals(List.of("ALFA", "GRWX"), QuotesHandlers.listsOf("jsmith").get("Income Ideas"));
        assertEquals(View.VISIBLE, lists.getView().getVisibility());
    }
}
