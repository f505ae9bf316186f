package com.solteto.nxwatchlist;

import static com.solteto.nxquotes.QuotesSession.login;
import static com.solteto.nxquotes.QuotesSession.texts;
import static com.solteto.nxquotes.QuotesSession.waitFor;
import static com.solteto.nxwatchlist.WatchListsTest.open;
import static com.solteto.nxwatchlist.WatchListsTest.page;
import static com.solteto.nxwatchlist.WatchListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quote.popup.QuotePopup;
import app.quote.popup.WatchlistFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** Job 3 on a tablet: the workbook's as-of line and legal link, and a heat-map tile's quote popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WatchListsTabletTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void aHeatMapTileOpensItsQuote() throws Exception {
        MainActivity activity = login("jsmith", false);
        WatchlistWorkBookView book = open(activity);
        WatchlistFragment tech = page(book, 0);
        assertTrue(((TextView) book.rootView.findViewById(R.id.watchlist_as_of_date)).getText().toString().startsWith("As of "));
        assertEquals("Legal Disclaimer", ((TextView) book.rootView.findViewById(R.id.watchlist_disclaimer)).getText().toString());

        tap(activity, R.id.action_heatmapView);
        assertEquals(View.VISIBLE, tech.heatMapLayout.getVisibility());
        RecyclerView tiles = tech.heatMapFragment.listView;
        assertTrue(waitFor(() -> tiles.findViewHolderForAdapterPosition(1) != null));
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WatchlistPopUpView") != null));
        QuotePopup popup = (QuotePopup) activity.getSupportFragmentManager().findFragmentByTag("WatchlistPopUpView");
        waitFor(() -> texts(popup).contains("Last:"));
        String shown = texts(popup);
        assertTrue(shown, shown.startsWith("ADVN\nAdvent Networks Inc\nAs of "));
        assertTrue(shown, shown.contains("Last:\n19.88\nLast Exch:\nQ\nTrade Size:\n300\nMarket:\n6.8B\nBid:\n19.87"));
    }
}
