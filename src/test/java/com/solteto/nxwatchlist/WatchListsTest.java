/*
 * Opens the watch lists workbook in a logged-in MainActivity by dispatching WatchListScreen, then
 * checks its pages, menu items and dialogs against the StubServer's data. The static helpers open,
 * page, menuItem and tap are shared with WatchListServicesTest. open must come first, because page
 * and the menu helpers assume the workbook is in R.id.frame1 and its toolbar menu is inflated. The
 * tests cover an advisor with lists (the grid, the next page of rows, the switch to the heat map
 * and the legal dialog), an advisor with none, and a tablet layout where a heat-map tile opens a
 * QuotePopup that survives being saved and restored.
 */
package com.solteto.nxwatchlist;

import static com.solteto.nxquotes.QuotesSession.dialogTexts;
import static com.solteto.nxquotes.QuotesSession.login;
import static com.solteto.nxquotes.QuotesSession.texts;
import static com.solteto.nxquotes.QuotesSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ErrorInfo;
import app.quote.popup.QuotePopup;
import app.quote.popup.WatchlistFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.QuotesHandlers;
import stub.StubServer;

/**
 * Job 3: the watch lists workbook (WatchListScreen): the advisor's lists, one page each as a grid
 * or heat map (the choice saved as SELECTED_VIEW), the legal item, the no-lists answer, and on a
 * tablet the as-of line and a heat-map tile's quote popup.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListsTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /** Dispatches WatchListScreen as the navigation menu and My Day do; returns its workbook. */
    static WatchlistWorkBookView open(MainActivity activity) throws InterruptedException {
        ErrorInfo info = new ErrorInfo();
        activity.dispatch("WatchListScreen", null, info);
        // Dispatch swaps the fragment in asynchronously, so the test waits for the workbook to
        // occupy the frame before it reads the ErrorInfo.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof WatchlistWorkBookView));
        // The ErrorInfo text is used as the failure message, so a dispatch error shows why it
        // failed.
        assertFalse(info.toString(), info.isError());
        return (WatchlistWorkBookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    /** The page of the list at index, once its first page of symbols has arrived. */
    static WatchlistFragment page(WatchlistWorkBookView book, int index) throws InterruptedException {
        // Both conditions are needed: the adapter must hold the page at index, and that page's
        // first batch of symbols must have loaded, before its views are read.
        assertTrue(waitFor(() -> book.pageCount > index && ((WatchlistFragment) book.pagerAdapter.getItem(index)).detailsLoaded));
        return (WatchlistFragment) book.pagerAdapter.getItem(index);
    }

    static MenuItem menuItem(MainActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        // Returns null if the current menu lacks the id, which makes callers fail on getTitle or
        // isVisible.
        return toolbar.getMenu().findItem(id);
    }

    static void tap(MainActivity activity, int id) throws InterruptedException {
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        // Runs the item's action as if it were chosen from the menu, without opening the overflow.
        toolbar.getMenu().performIdentifierAction(id, 0);
        // The condition is already true, so this only hands control back after the action; its
        // result is ignored.
        waitFor(() -> true);
    }

    @Test
    public void listsShowAsPagesOfSymbolsInGridOrHeatMap() throws Exception {
        MainActivity activity = login("jsmith");
        WatchlistWorkBookView book = open(activity);
        WatchlistFragment tech = page(book, 0);
        // jsmith has two lists, so the spinner holds two names.
        assertEquals(2, book.spinner.getCount());
        // The list's name is written in its own color over the bar behind the spinner, which keeps its arrow.
        assertFalse(book.spinner.getBackground() instanceof ColorDrawable);
        TextView name = book.spinner.getSelectedView().findViewById(R.id.txtTitle);
        View bar = book.spinner;
        // Climbs the parents until one has a plain color background; this assumes such an ancestor
        // exists.
        while (!(bar.getBackground() instanceof ColorDrawable)) {
            bar = (View) bar.getParent();
        }
        // The name's text color must differ from the bar's color, so the name stays readable over
        // it.
        assertNotEquals(name.getText().toString(), name.getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(View.VISIBLE, book.viewPager.getVisibility());
        String grid = texts(tech.symbolsFragment.getView());
        assertTrue(grid, grid.contains("APEX\nApex Software Inc\n$212.40\n3.50 (1.68%)\n2,874,100\n98.3B\n3240.00\n350.00"));
        // Reporting the last row of the first page (index 4) makes the fragment fetch the next
        // page of rows, which brings the count to six.
        tech.onStatusUpdate(4, tech.gridViewName); // the grid's last row reached: the next page
        assertTrue(waitFor(() -> tech.gridRows.size() == 6));
        assertEquals("IDXE", tech.gridRows.get(5).get("SYMBOL_ID"));

        assertEquals("Heatmap View", menuItem(activity, R.id.action_heatmapView).getTitle().toString());
        tap(activity, R.id.action_heatmapView);
        assertEquals("heatMap", book.lookup("SELECTED_VIEW"));
        // The same menu item toggles its own title, which now offers the grid.
        assertEquals("Grid View", menuItem(activity, R.id.action_heatmapView).getTitle().toString());
        assertEquals(View.VISIBLE, tech.heatMapLayout.getVisibility());
        // The grid is made INVISIBLE rather than GONE when the heat map shows.
        assertEquals(View.INVISIBLE, tech.gridLayout.getVisibility());
        String tiles = texts(tech.heatMapFragment.getView());
        assertTrue(tiles, tiles.contains("APEX\n212.40\n x100 Q\nApex Software Inc\n3.50\n (1.68%)\nAsk :\n212.42 x200 Q"));

        // The legal item appears only after the menu is rebuilt, so the test waits for it to
        // become visible before tapping.
        activity.invalidateOptionsMenu();
        assertTrue(waitFor(() -> menuItem(activity, R.id.action_legal).isVisible()));
        tap(activity, R.id.action_legal);
        assertTrue(dialogTexts(), dialogTexts().contains("Gains are computed from the quantity"));
    }

    @Test
    public void anAdvisorWithoutListsGetsTheNoListsState() throws Exception {
        MainActivity activity = login("rjones");
        WatchlistWorkBookView book = open(activity);
        // A TAP_RETURN_CODE of 100 marks the no-lists answer, and the assertions below check that
        // the pager, the spinner, and the edit and delete items are hidden for it.
        assertTrue(waitFor(() -> "100".equals(book.tapReturnCode)));
        assertEquals(View.GONE, book.viewPager.getVisibility());
        assertEquals(View.GONE, book.spinner.getVisibility());
        assertFalse(menuItem(activity, R.id.action_edit).isVisible());
        assertFalse(menuItem(activity, R.id.action_delete).isVisible());
        // Confirms the server holds no lists for rjones, so the state comes from the data and not
        // from a failed call.
        assertEquals(List.of(), List.copyOf(QuotesHandlers.listsOf("rjones").keySet()));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void aHeatMapTileOpensItsQuote() throws Exception {
        MainActivity activity = login("jsmith");
        WatchlistWorkBookView book = open(activity);
        WatchlistFragment tech = page(book, 0);
        assertTrue(((TextView) book.rootView.findViewById(R.id.watchlist_as_of_date)).getText().toString().startsWith("As of "));
        assertEquals("Legal Disclaimer", ((TextView) book.rootView.findViewById(R.id.watchlist_disclaimer)).getText().toString());

        tap(activity, R.id.action_heatmapView);
        assertEquals(View.VISIBLE, tech.heatMapLayout.getVisibility());
        RecyclerView tiles = tech.heatMapFragment.listView;
        // Position 1 is the second tile, ADVN; the RecyclerView binds its holders only after
        // layout, hence the wait.
        assertTrue(waitFor(() -> tiles.findViewHolderForAdapterPosition(1) != null));
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WatchlistPopUpView") != null));
        QuotePopup popup = (QuotePopup) activity.getSupportFragmentManager().findFragmentByTag("WatchlistPopUpView");
        // Waits for the quote's fields to arrive; the checks that follow carry the popup text as
        // their message.
        waitFor(() -> texts(popup).contains("Last:"));
        String shown = texts(popup);
        assertTrue(shown, shown.startsWith("ADVN\nAdvent Networks Inc\nAs of "));
        assertTrue(shown, shown.contains("Last:\n19.88\nLast Exch:\nQ\nTrade Size:\n300\nMarket:\n6.8B\nBid:\n19.87"));

        // brought back from its saved state, as after a rotation, the popup asks for the same quote
        Fragment.SavedState state = activity.getSupportFragmentManager().saveFragmentInstanceState(popup);
        // The first popup is dismissed before the restored one is shown under the same tag, so the
        // tag lookup cannot find two popups.
        popup.dismiss();
        QuotePopup restored = new QuotePopup();
        restored.setInitialSavedState(state);
        restored.show(activity.getSupportFragmentManager(), "WatchlistPopUpView");
        waitFor(() -> texts(restored).contains("Last:"));
        assertTrue(texts(restored), texts(restored).startsWith("ADVN\nAdvent Networks Inc\nAs of "));
    }
}
