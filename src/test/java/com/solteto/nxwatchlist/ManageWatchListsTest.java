/*
 * Exercises the watch-list screens against the stub server. The tests create a list with symbols
 * picked by search, keep typed quantities on their rows, edit and delete a list, leave the add
 * screen without a symbol, and refuse a duplicate name. A user with no lists also starts one.
 * Login, text collection and waiting come from QuotesSession; opening the workbook, paging and
 * toolbar taps come from WatchListsTest. Popups are found by fragment tag in the activity's
 * fragment manager. Results are checked both on screen and in the per-user lists the stub holds,
 * read through QuotesHandlers.listsOf.
 */
package com.solteto.nxwatchlist;

import static com.solteto.nxquotes.QuotesSession.dialogTexts;
import static com.solteto.nxquotes.QuotesSession.login;
import static com.solteto.nxquotes.QuotesSession.texts;
import static com.solteto.nxquotes.QuotesSession.waitFor;
import static com.solteto.nxwatchlist.WatchListsTest.open;
import static com.solteto.nxwatchlist.WatchListsTest.page;
import static com.solteto.nxwatchlist.WatchListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.quote.popup.AddSymbolFragment;
import app.quote.popup.NewWatchlistFragment;
import app.quote.popup.WatchListEditFragment;
import app.quote.popup.WatchlistFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.QuotesHandlers;
import stub.StubServer;

/** Job 4: a new watch list with a searched symbol, editing one (remove a symbol, rename), deleting one. */
@RunWith(RobolectricTestRunner.class)
public class ManageWatchListsTest {

    @AfterClass
    public static void stopStub() {
        // Runs once after all tests of the class, so every test here shares one stub and its
        // stored lists.
        StubServer.stop();
    }

    /** Clicks the row at position of a section list (or the row's view viewId), once it is laid out. */
    private static void clickRow(RecyclerView[] list, int position, int viewId) throws InterruptedException {
        // The list is passed in a one-element array, so the lambda reads whatever view a caller
        // has stored there. A view holder exists at position only once the row is laid out.
        assertTrue(waitFor(() -> list[0] != null && list[0].findViewHolderForAdapterPosition(position) != null));
        // A viewId of 0 clicks the whole row; any other id clicks that child, such as the delete
        // icon.
        View row = list[0].findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** Opens the new list's add-symbol search, searches for query and picks the first result (shown as expected). */
    private static void pickBySearch(MainActivity activity, NewWatchlistFragment created, String query, String expected)
            throws InterruptedException {
        created.getView().findViewById(R.id.new_add_icon).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AddSymbolView") != null));
        AddSymbolFragment add = (AddSymbolFragment) activity.getSupportFragmentManager().findFragmentByTag("AddSymbolView");
        assertTrue(waitFor(() -> add.getView() != null));
        add.searchId.setText(query);
        // Only an Enter key-down is dispatched to submit the search typed into the field.
        add.searchId.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // This wait is left unasserted so that the assertion below can fail with the section's
        // full text as its message.
        waitFor(() -> texts(add.sectionFragment).contains(expected));
        assertTrue(texts(add.sectionFragment), texts(add.sectionFragment).contains(expected));
        RecyclerView[] results = {add.sectionFragment.listView};
        // The first result is clicked at position 1, with the section heading ("Equity" in the
        // expected text) at position 0.
        clickRow(results, 1, 0);
        // Picking a result closes the add screen; isRemoving or not added covers both a removal
        // still in progress and one that has finished.
        assertTrue(waitFor(() -> add.isRemoving() || !add.isAdded()));
    }

    private static NewWatchlistFragment newList(MainActivity activity) throws InterruptedException {
        tap(activity, R.id.action_new);
        // The new-list popup is returned only once it is registered under the tag NewWatchlistView
        // after the toolbar tap.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NewWatchlistView") != null));
        return (NewWatchlistFragment) activity.getSupportFragmentManager().findFragmentByTag("NewWatchlistView");
    }

    @Test
    public void aNewListIsSavedWithTheSymbolsPickedBySearch() throws Exception {
        MainActivity activity = login("jsmith");
        WatchlistWorkBookView book = open(activity);
        page(book, 0);
        NewWatchlistFragment created = newList(activity);
        // Saving with an empty name must be refused with a validation dialog.
        created.getView().findViewById(R.id.id_save).performClick();
        assertTrue(waitFor(() -> dialogTexts().contains("Please enter a valid Name")));

        created.nameEdit.setText("Growth Picks");
        pickBySearch(activity, created, "alp", "Equity\nALPN\nAlpine Mining Co");
        assertTrue(waitFor(() -> texts(created.symbolListFragment).contains("ALPN")));
        // a quantity still being typed when Save is tapped is sent with its symbol
        EditText quantity = created.symbolListFragment.listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_quantity);
        quantity.requestFocus();
        quantity.setText("25");

        created.getView().findViewById(R.id.id_save).performClick();
        // This user starts with two lists, so a successful save gives three pages, and the new
        // list sits at index 2.
        assertTrue(waitFor(() -> book.pageCount == 3));
        book.viewPager.setCurrentItem(2);
        // A QTY of 25 in the first row shows that the quantity left in a focused field reached the
        // saved list.
        assertEquals("25", page(book, 2).gridRows.get(0).get("QTY"));
        assertEquals(List.of("ALPN"), QuotesHandlers.listsOf("jsmith").get("Growth Picks"));
        assertEquals("Growth Picks", book.iList.get(2).text);
    }

    @Test
    public void aQuantityTypedInAnEarlierRowStaysWithThatRow() throws Exception {
        MainActivity activity = login("jsmith");
        page(open(activity), 0);
        NewWatchlistFragment created = newList(activity);
        pickBySearch(activity, created, "alp", "Equity\nALPN\nAlpine Mining Co");
        pickBySearch(activity, created, "able", "Equity\nABLE\nAble Biotech Inc");
        RecyclerView[] rows = {null};
        assertTrue(waitFor(() -> (rows[0] = created.symbolListFragment.listView) != null && rows[0].findViewHolderForAdapterPosition(0) != null));
        EditText quantity = rows[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_quantity);
        quantity.setText("25");
        // Calling the focus listener with false commits the text as leaving the field would,
        // without moving focus. Afterwards row 0 holds 25 and row 1 has no quantity.
        quantity.getOnFocusChangeListener().onFocusChange(quantity, false);
        assertEquals("25", created.symbolRows.get(0).get("quantity"));
        assertEquals(null, created.symbolRows.get(1).get("quantity"));
        // one typed in the second row while the first is removed stays with the second
        EditText second = rows[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_quantity);
        second.requestFocus();
        second.setText("7");
        // Row 0 is deleted while row 1 still has focus and an uncommitted 7.
        clickRow(rows, 0, R.id.edit_delete_icon);
        // A new list view replacing the one kept in rows marks the rebuild after the delete.
        assertTrue(waitFor(() -> created.symbolListFragment.listView != rows[0]));
        // The symbol that moved to index 0 must carry the 7 typed before the delete.
        assertEquals("ABLE 7", created.symbolRows.get(0).get("symbol") + " " + created.symbolRows.get(0).get("quantity"));
    }

    @Test
    public void editRemovesASymbolAndRenamesAndDeleteRemovesTheList() throws Exception {
        MainActivity activity = login("jsmith");
        WatchlistWorkBookView book = open(activity);
        page(book, 0);
        tap(activity, R.id.action_edit);
        // The edit popup for the first list is found under the tag WatchlistEditPopUpView.
        WatchListEditFragment edit = (WatchListEditFragment) activity.getSupportFragmentManager().findFragmentByTag("WatchlistEditPopUpView");
        assertTrue(waitFor(() -> edit.detailsLoaded && texts(edit.gridFragment).contains("APEX")));
        assertEquals("Tech Leaders", ((EditText) edit.getView().findViewById(R.id.watchlist_name)).getText().toString());
        RecyclerView[] rows = {edit.gridFragment.listView};
        clickRow(rows, 0, R.id.edit_delete_icon);
        // Removing a symbol reaches the stub at once, with no Save. The grid then reloads to show
        // the remaining symbols without the removed one.
        assertTrue(waitFor(() -> !QuotesHandlers.listsOf("jsmith").get("Tech Leaders").contains("APEX")));
        assertTrue(waitFor(() -> edit.detailsLoaded && texts(edit.gridFragment).contains("ADVN") && !texts(edit.gridFragment).contains("APEX")));

        // The name field is clicked before its text is replaced, as a user would tap it first.
        edit.watchListNameField.performClick();
        edit.watchListNameField.setText("Tech Giants");
        edit.getView().findViewById(R.id.id_save).performClick();
        assertTrue(waitFor(() -> QuotesHandlers.listsOf("jsmith").containsKey("Tech Giants")));
        // The workbook's first tab label must follow the rename.
        assertTrue(waitFor(() -> "Tech Giants".equals(book.iList.get(0).text)));

        page(book, 0);
        tap(activity, R.id.action_delete);
        // Deleting the first of the two lists leaves one page and just the other list in the stub.
        assertTrue(waitFor(() -> book.pageCount == 1));
        Map<String, List<String>> lists = QuotesHandlers.listsOf("jsmith");
        assertEquals(List.of("Income Ideas"), List.copyOf(lists.keySet()));
    }

    @Test
    public void anAddLeftWithoutASymbolSavesTheListUnchanged() throws Exception {
        MainActivity activity = login("jsmith");
        WatchlistWorkBookView book = open(activity);
        page(book, 0);
        tap(activity, R.id.action_edit);
        WatchListEditFragment edit = (WatchListEditFragment) activity.getSupportFragmentManager().findFragmentByTag("WatchlistEditPopUpView");
        assertTrue(waitFor(() -> edit.detailsLoaded && texts(edit.gridFragment).contains("APEX")));
        // The stub's list is copied so the later comparison does not read a list the stub may
        // change in place.
        List<String> before = List.copyOf(QuotesHandlers.listsOf("jsmith").get("Tech Leaders"));
        edit.getView().findViewById(R.id.edit_add_icon).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AddSymbolView") != null));
        AddSymbolFragment add = (AddSymbolFragment) activity.getSupportFragmentManager().findFragmentByTag("AddSymbolView");
        assertTrue(waitFor(() -> add.getView() != null));
        // Backing out of the add screen picks no symbol.
        add.navigateback.performClick();
        assertTrue(waitFor(() -> add.isRemoving() || !add.isAdded()));

        edit.getView().findViewById(R.id.id_save).performClick();
        // Saving closes the edit popup; the stub list must equal the snapshot, element for element
        // and in order.
        assertTrue(waitFor(() -> !edit.isAdded()));
        assertEquals(before, QuotesHandlers.listsOf("jsmith").get("Tech Leaders"));
    }

    @Test
    public void aTakenNameIsRefusedAndAnAdvisorWithoutListsStartsOne() throws Exception {
        MainActivity activity = login("jsmith");
        WatchlistWorkBookView book = open(activity);
        page(book, 0);
        NewWatchlistFragment taken = newList(activity);
        // The name given is already used by this user's other list.
        taken.nameEdit.setText("Income Ideas");
        pickBySearch(activity, taken, "able", "Equity\nABLE\nAble Biotech Inc");
        taken.getView().findViewById(R.id.id_save).performClick();
        waitFor(() -> dialogTexts().contains("already exists"));
        assertTrue(dialogTexts(), dialogTexts().contains("A watch list named Income Ideas already exists."));
        // The refused save must leave the user with the same two lists.
        assertEquals(2, QuotesHandlers.listsOf("jsmith").size());

        // A second user who starts without any lists signs in.
        activity = login("rjones");
        WatchlistWorkBookView empty = open(activity);
        // Waits until the workbook records the return code "100" for this user before a first list
        // is created.
        assertTrue(waitFor(() -> "100".equals(empty.tapReturnCode)));
        NewWatchlistFragment first = newList(activity);
        first.nameEdit.setText("Starter");
        pickBySearch(activity, first, "idx", "ETF\nIDXE\nIndex Equity ETF");
        first.getView().findViewById(R.id.id_save).performClick();
        // The first list saved for this user gives the workbook a single page and makes its view
        // pager visible.
        assertTrue(waitFor(() -> empty.pageCount == 1));
        assertEquals(List.of("IDXE"), QuotesHandlers.listsOf("rjones").get("Starter"));
        assertEquals(android.view.View.VISIBLE, empty.viewPager.getVisibility());
    }
}
