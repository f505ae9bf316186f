package com.solteto.nxquotes;

import static com.solteto.nxquotes.QuotesSession.login;
import static com.solteto.nxquotes.QuotesSession.texts;
import static com.solteto.nxquotes.QuotesSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solteto.netx360.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** Job 1 on a tablet: the search results in a popup over the dialog, the picked symbol's quote and legal link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class QuickQuotesTabletTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void aSymbolPickedInThePopupIsQuoted() throws Exception {
        MainActivity activity = login("jsmith", false);
        QuickQuotesView quotes = new QuickQuotesView();
        quotes.show(activity.getSupportFragmentManager(), "phonequotes");
        assertTrue(waitFor(() -> quotes.getView() != null));
        quotes.searchView.setText("fund");
        assertTrue(waitFor(() -> quotes.popupList != null && quotes.popupList.getCount() == 2));
        assertTrue(quotes.popupWindow.isShowing());
        assertTrue(texts(quotes.popupList), texts(quotes.popupList).contains("INCX\nIncome Fund Class C"));

        quotes.popupList.performItemClick(null, 1, 1);
        waitFor(() -> texts(quotes.quotesFragment).contains("NAV"));
        String shown = texts(quotes.quotesFragment);
        assertTrue(shown, shown.contains("INCX\nIncome Fund Class C\n$10.12\n-0.03\n(-0.30%)"));
        for (String pair : new String[] {"NAV\n10.12", "POP\n10.12", "Annual High\n10.40", "Annual Low\n9.85",
                "Previous Close\n10.15"}) {
            assertTrue(shown, shown.contains(pair));
        }
        assertEquals(View.VISIBLE, quotes.legalLink.getVisibility());
    }
}
