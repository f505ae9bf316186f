/*
 * Exercises the pages of the phone account workbook against the stub server, logging in with
 * account 4AB100017 and opening AccountsScreen before each test. Tests move the workbook to a page
 * by index and read the fragments they find in the activity, polling with waitFor because the
 * pages load asynchronously. They cover the summary, balances and cash flow figures, holdings with
 * memo, gain tabs and trade popups, the activity list, status lists, order change and cancel
 * flows, notes, and landing from a push notification. Some tests switch account by writing
 * accountNumber into the activity's bundle before paging, and several clear static collections of
 * the stub handlers that would otherwise carry state into later tests.
 */
package com.solteto.nxaccounts;

import static com.solteto.nxaccounts.AccountSession.clickRow;
import static com.solteto.nxaccounts.AccountSession.clickText;
import static com.solteto.nxaccounts.AccountSession.dialogTexts;
import static com.solteto.nxaccounts.AccountSession.find;
import static com.solteto.nxaccounts.AccountSession.loggedIn;
import static com.solteto.nxaccounts.AccountSession.open;
import static com.solteto.nxaccounts.AccountSession.page;
import static com.solteto.nxaccounts.AccountSession.rows;
import static com.solteto.nxaccounts.AccountSession.texts;
import static com.solteto.nxaccounts.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.account.AccountActivityFragment;
import app.account.AccountSummaryFragment;
import android.content.Intent;
import com.solteto.netx360.R;
import app.account.AccountBalanceFragment2;
import app.account.AccountPositionsFragment;
import app.account.AccountOrdersFragment;
import app.account.AccountNotesFragment;
import app.account.EditNoteFragment;
import app.account.ViewIds;
import org.robolectric.fakes.RoboMenuItem;
import app.account.ProjectedCashFlowFragment;
import app.account.AnnouncedCashFlowFragment;
import app.account.TradeDetailFragment;
import app.account.TradeFromHoldingsDialog;
import app.account.OrderDetailFragment;
import app.account.ViolationFragment;
import android.content.DialogInterface;
import android.view.View;
import stub.AccountsHandlers;
import stub.HouseholdsHandlers;
import app.fieldmap.impl.ScreenIntent;
import app.account.TransactionStatusFragment;
import app.account.WorkStatusFragment;

import com.solteto.netx360.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** The phone account workbook (AccountsScreen) and its pages for one account (4AB100017, Ellen Park) against the stub. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class})
public class AccountPagesTest {
    private MainActivity activity;
    private AccountWorkBookView workbook;

    @Before
    public void openWorkbook() throws Exception {
        // The stub is started before each test and stopped only once after the class.
        StubServer.start();
        activity = loggedIn("4AB100017");
        open(activity, "AccountsScreen");
        // The workbook is looked up after AccountsScreen opens; the tests page it by index.
        workbook = find(activity, AccountWorkBookView.class);
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void summaryShowsTheLastAccountsProfileAndMapsItsAddress() {
        AccountSummaryFragment summary = find(activity, AccountSummaryFragment.class);
        // The summary fills in asynchronously, so the name is polled for before one text snapshot
        // is checked for the address and phone.
        assertTrue(waitFor(() -> summary.getView() != null && texts(summary.getView()).contains("Ellen Park")));
        String shown = texts(summary.getView());
        assertTrue(shown, shown.contains("12 Hudson St") && shown.contains("212-555-0101"));
        // The workbook header shows the account number in parentheses.
        assertEquals("(4AB100017)", ((android.widget.TextView) workbook.getView().findViewById(app.workbook.ViewIds.accountNumber)).getText().toString());

        // Deposits and withdrawals are the account's cash activity.
        assertTrue(waitFor(() -> AccountSession.rows(summary.depositsGridFragment).contains("CHECK DEPOSIT")));
        // Withdrawals are read once deposits have arrived, on the assumption that both grids are
        // filled by the same reply.
        assertTrue(AccountSession.rows(summary.withdrawalsGridFragment).contains("ACH WITHDRAWAL"));

        // Tapping the location view starts a VIEW intent whose data is a Google Maps URL
        // containing the street name.
        summary.getView().findViewById(R.id.id_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().contains("maps.google.com") && map.getDataString().contains("Hudson"));
    }

    @Test
    public void balancesAddPositionsAndCashAndProjectedCashShowsTheNextMonths() {
        // Page indexes used in this file: 1 balances, 2 positions, 3 activity, 4 orders, 5
        // transaction status, 6 notes, 7 announced cash flow, 8 work status.
        page(workbook, 1);
        AccountBalanceFragment2 balances = find(activity, AccountBalanceFragment2.class);
        // At the securities' last prices: long ACME 300 x 52.40 + BOLT 1,200 x 18.05 + NWGRX 412.337 x 34.12
        // + NWINX 1,050 x 11.48 = 63,502.94, short DYNA 500 x 7.85 = 3,925.00; net worth adds cash 2,500
        // and money fund 10,000 and takes off the short
        assertTrue(waitFor(() -> rows(balances.balanceGrid).contains("$72,077.94")));
        // The long value of 63,502.94 and the short value of 3,925.00 appear as their own rows
        // beside the net figure of 63,502.94 + 2,500.00 + 10,000.00 − 3,925.00 = 72,077.94.
        assertTrue(rows(balances.balanceGrid), rows(balances.balanceGrid).contains("$63,502.94") && rows(balances.balanceGrid).contains("$3,925.00"));

        page(workbook, 7);
        AnnouncedCashFlowFragment announced = find(activity, AnnouncedCashFlowFragment.class);
        // The announced cash flow grid is created late, so it is polled for as well as its total.
        assertTrue(waitFor(() -> announced.grid != null && rows(announced.grid).contains("$10,025.00")));
        // Each amount is under its caption.
        assertTrue(texts(announced.getView()), waitFor(() -> texts(announced.getView()).contains("Total Projected Cash\nCurrent Money Fund\nTotal\n")));
    }

    @Test
    public void balancesShowTheirAsOfDateAndAskForNoMoreRows() {
        page(workbook, 1);
        AccountBalanceFragment2 balances = find(activity, AccountBalanceFragment2.class);
        // The as-of footer and the load-more flag are set from the same reply as the rows, so they
        // are checked only after the rows arrive.
        assertTrue(waitFor(() -> rows(balances.balanceGrid).contains("$72,077.94")));
        // The reply says MORE_AVAILABLE false and gives its as-of date for the footer.
        assertTrue(waitFor(() -> texts(balances.balanceGrid.footerView).startsWith("As of ")));
        // With loadMoreEnabled false, the grid does not ask the stub for another page of balances.
        assertFalse(balances.balanceGrid.loadMoreEnabled);
    }

    @Test
    public void holdingsListThePositionsAndOfferTradesFromOne() {
        page(workbook, 2);
        AccountPositionsFragment positions = find(activity, AccountPositionsFragment.class);
        // The holdings grid is created asynchronously, so it is polled for before its rows are
        // read.
        assertTrue(waitFor(() -> positions.holdingsGrid != null && rows(positions.holdingsGrid).contains("Bolt Electric Corp")));
        // A position's Memo link opens that position's memo.
        clickRow(positions.holdingsGrid, "Acme Widgets Inc", "Memo");
        assertTrue(find(activity, app.account.MemoFragment.class) != null);
        // The memo fragment holds the clicked row's data, so its symbol is that of the clicked
        // row, not the first row or the last.
        assertEquals("ACME", find(activity, app.account.MemoFragment.class).memoData.get("symbol"));
        String memo = texts(find(activity, app.account.MemoFragment.class).getView());
        // 300 is ACME's quantity, and the absence of "null" shows that missing values are not
        // rendered as text.
        assertTrue(memo, memo.contains("300") && !memo.contains("null"));
        assertTrue(memo, memo.contains("Reorg Quantity\n") && memo.contains("Margin Loan Amount\n"));
        // Built again as after a rotation, the memo still shows the position.
        memo = texts(AccountSession.restored(find(activity, app.account.MemoFragment.class)).getView());
        assertTrue(memo, memo.contains("300") && !memo.contains("null"));
        find(activity, app.account.MemoFragment.class).dismiss();
        // The holdings fragment hosts tabs: index 0 positions, 1 unrealized gain and 2 realized
        // gain or loss.
        com.solteto.nxlibrary.MaterialTabHost tabs = find(activity, app.account.AccountHoldingsFragment.class).getView().findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        app.account.UnrealizedGainFragment unrealized = find(activity, app.account.UnrealizedGainFragment.class);
        // BOLT 1,200 x (18.05 - 21.00) + DYNA -500 x (7.85 - 9.00) short term; ACME 300 x (52.40 - 40.00)
        // + NWGRX 412.337 x (34.12 - 25.00) + NWINX 1,050 x (11.48 - 11.00) long term
        assertTrue(waitFor(() -> unrealized.totalView != null && unrealized.totalView.getText().length() > 0));
        // Short term is −3,540.00 + 575.00 = −2,965.00 and long term is 3,720.00 + 3,760.51 +
        // 504.00 = 7,984.51, giving 5,019.51 in all; a negative amount prints its minus after the
        // dollar sign.
        assertEquals("$5,019.51", unrealized.totalView.getText().toString());
        assertEquals("$-2,965.00", unrealized.shortTermView.getText().toString());
        assertTrue(texts(unrealized.getView()), texts(unrealized.getView()).contains("Short Term G/L\n$-2,965.00\nLong Term G/L\n"));
        // Phone rows: the gain and its percent of the cost (ACME 3,720.00 on 12,000.00).
        assertTrue(waitFor(() -> rows(unrealized.grid).contains("$3,720.00(31.00%)")));
        // The short DYNA gained 575.00 on its 4,500.00 proceeds.
        assertTrue(rows(unrealized.grid), rows(unrealized.grid).contains("$575.00(12.78%)"));
        // DYNA's 12.78% above is 575.00 over its 4,500.00 proceeds, 500 × 9.00, rounded from
        // 12.777…%.
        tabs.setCurrentTab(2);
        app.account.RealizedGainLossFragment realized = find(activity, app.account.RealizedGainLossFragment.class);
        // ACME closed at 2,400.00 on a 2,550.00 cost
        assertTrue(waitFor(() -> realized.totalGainLossView != null && realized.totalGainLossView.getText().length() > 0));
        // 2,400.00 − 2,550.00 = −150.00, printed as $-150.00 and shown under the Total G/L
        // caption.
        assertEquals("$-150.00", realized.totalGainLossView.getText().toString());
        assertTrue(texts(realized.getView()), texts(realized.getView()).contains("Total G/L\n$-150.00"));
        // The positions tab is brought back before the trade popups are opened from its rows.
        tabs.setCurrentTab(0);

        // The short position offers to buy it back.
        for (int i = 0; i < positions.holdingRows.size(); i++) {
            // The short DYNA row is found by its symbol rather than by a fixed index.
            if ("DYNA".equals(positions.holdingRows.get(i).get("symbol"))) {
                // Each popup is dismissed and idled before the next is opened, so find below
                // returns the new dialog.
                positions.showTradePopup(positions.holdingRows, i);
                AccountSession.idle();
                assertTrue(java.util.Arrays.asList(find(activity, TradeFromHoldingsDialog.class).actions).contains("Buy to cover"));
                find(activity, TradeFromHoldingsDialog.class).dismiss();
                AccountSession.idle();
                break;
            }
        }
        // Row 0 is the ACME long position, as the prefill below confirms, and its popup lists Buy,
        // Sell and Sell Short in that order.
        positions.showTradePopup(positions.holdingRows, 0);
        AccountSession.idle();
        TradeFromHoldingsDialog popup = find(activity, TradeFromHoldingsDialog.class);
        assertEquals("[Buy, Sell, Sell Short]", java.util.Arrays.toString(popup.actions));

        // Choosing Sell opens the trade workbook with a ScreenIntent whose trade_type and symbol
        // come from the position.
        clickText(popup.getView(), "Sell");
        assertTrue(waitFor(() -> find(activity, com.solteto.nxtrade.Trade_WorkBookView.class) != null));
        com.solteto.nxtrade.Trade_WorkBookView trade = find(activity, com.solteto.nxtrade.Trade_WorkBookView.class);
        ScreenIntent prefill = (ScreenIntent) trade.intentFactory;
        assertEquals("SELL FROM POSITION", prefill.getStringExtra("trade_type"));
        assertEquals("ACME", prefill.paramMap.get("symbol"));
        AccountSession.leave(activity);
    }

    @Test
    public void aBondPositionOpensATradePopupWithNoActions() {
        // Writing accountNumber into the activity's bundle before paging makes the positions page
        // load account 4AB100025 instead of the logged-in one.
        activity.getBundle().putString("accountNumber", "4AB100025");
        page(workbook, 2);
        AccountPositionsFragment positions = find(activity, AccountPositionsFragment.class);
        assertTrue(waitFor(() -> positions.holdingsGrid != null && rows(positions.holdingsGrid).contains("UST10")));
        for (int i = 0; i < positions.holdingRows.size(); i++) {
            if ("UST10".equals(positions.holdingRows.get(i).get("symbol"))) {
                // Fixed income is not traded here: the popup opens without a row.
                positions.showTradePopup(positions.holdingRows, i);
                AccountSession.idle();
                assertEquals(0, find(activity, TradeFromHoldingsDialog.class).actions.length);
                return;
            }
        }
        // Reached only when no UST10 row exists; the grid's rows become the failure message.
        throw new AssertionError(rows(positions.holdingsGrid));
    }

    @Test
    public void activityListsTheEntriesAndOpensATradesDetail() {
        page(workbook, 3);
        AccountActivityFragment activityPage = find(activity, AccountActivityFragment.class);
        assertTrue(waitFor(() -> activityPage.listAdapter != null && rows(activityPage.listAdapter).contains("BOUGHT BOLT ELECTRIC CORP")));
        // Clicking an activity row opens its TradeDetailFragment, whose text is checked before and
        // after the fragment is rebuilt by restored.
        clickRow(activityPage.listAdapter, "BOUGHT BOLT ELECTRIC CORP");
        TradeDetailFragment detail = find(activity, TradeDetailFragment.class);
        assertTrue(texts(detail.getView()), texts(detail.getView()).contains("097023105"));
        detail = AccountSession.restored(detail);
        assertTrue(texts(detail.getView()), texts(detail.getView()).contains("097023105"));
        detail.dismiss();
        // a deposit has no quantity or price: shown empty
        clickRow(activityPage.listAdapter, "CHECK DEPOSIT");
        TradeDetailFragment deposit = find(activity, TradeDetailFragment.class);
        // A deposit row's detail shows its amount, and the quantity and price it lacks are not
        // rendered as "null".
        assertTrue(texts(deposit.getView()), texts(deposit.getView()).contains("$5,000.00") && !texts(deposit.getView()).contains("null"));
    }

    @Test
    public void statusPagesListTheAccountsRequests() {
        page(workbook, 5);
        TransactionStatusFragment transactions = find(activity, TransactionStatusFragment.class);
        // The request lists are created late, so each list view and one known request id are
        // polled for.
        assertTrue(waitFor(() -> transactions.listView != null && rows(transactions.listView).contains("RCD000451")));
        page(workbook, 8);
        WorkStatusFragment work = find(activity, WorkStatusFragment.class);
        assertTrue(waitFor(() -> work.listFragment != null && rows(work.listFragment).contains("WRK000812")));
    }

    @Test
    public void ordersListTheAccountsOrdersAndAnOpenOneIsChangedOnTheTradeScreen() throws Exception {
        page(workbook, 4);
        AccountOrdersFragment orders = find(activity, AccountOrdersFragment.class);
        assertTrue(waitFor(() -> orders.ordersGridAdapter != null && rows(orders.ordersGridAdapter).contains("ACME Acme Widgets Inc")));
        // OD1007 is listed for this account, while OD1002, which the cancel test finds under
        // 4AB100025, is not.
        assertTrue(rows(orders.ordersGridAdapter).contains("OD1007") && !rows(orders.ordersGridAdapter).contains("OD1002"));
        // The footer must read "As of " followed by a digit, so a footer left empty or without a
        // date fails.
        assertTrue(orders.ordersGridAdapter.footerTextView.getText().toString(), orders.ordersGridAdapter.footerTextView.getText().toString().matches("As of \\d.*"));

        clickRow(orders.ordersGridAdapter, "ACME Acme Widgets Inc");
        OrderDetailFragment detail = find(activity, OrderDetailFragment.class);
        // The Change Order link and the detail grid are both polled for, since the detail loads
        // asynchronously.
        assertTrue(waitFor(() -> detail.changeOrderLink != null && detail.changeOrderLink.getVisibility() == View.VISIBLE
                && rows(detail.detailGrid).contains("Acme Widgets Inc")));
        detail.changeOrderLink.performClick();
        assertTrue(waitFor(() -> find(activity, com.solteto.nxtrade.Trade_WorkBookView.class) != null));
        ScreenIntent change = (ScreenIntent) find(activity, com.solteto.nxtrade.Trade_WorkBookView.class).intentFactory;
        // fromView is CHANGEORDER, so the trade workbook was opened for a change rather than a new
        // order.
        assertEquals("CHANGEORDER", change.getStringExtra("fromView"));

        // The ticket opens with the order's quantity; OD1001 of the data is changed from 25 to 30, and
        // an order cancelled meanwhile is refused with a message.
        app.trade.OrderTicket ticket = (app.trade.OrderTicket) find(activity, com.solteto.nxtrade.Trade_WorkBookView.class).pages.get(0);
        assertTrue(waitFor(() -> ticket.getView() != null && ticket.getView().findViewWithTag("Quantity") != null
                && "25".equals(quantity(ticket).getText().toString())));
        // The quantity is edited between taking and clearing focus, as a user's typing would be.
        quantity(ticket).requestFocus();
        quantity(ticket).setText("30");
        quantity(ticket).clearFocus();
        ticket.submitButton.performClick();
        // The review states the changed quantity together with the order's side, symbol and limit.
        assertTrue(waitFor(() -> texts(dialog("TradeReviewView")).contains("Buy 30 ACME @ Limit $51.00")));
        // Marking OD1001 cancelled in the stub before sending makes the change fail with a message
        // and no violation dialog.
        HouseholdsHandlers.CANCELLED.add("OD1001");
        dialog("TradeReviewView").findViewById(app.trade.ResourceIds.send_order).performClick();
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("Order OD1001 can no longer be changed.")));
        assertTrue(dialog("ViolationView") == null);
        // Once the mark is removed, sending from the same review succeeds and the stub's stored
        // quantity for OD1001 becomes 30.
        HouseholdsHandlers.CANCELLED.clear();
        dialog("TradeReviewView").findViewById(app.trade.ResourceIds.send_order).performClick();
        assertTrue(waitFor(() -> texts(dialog("TradeReviewView")).contains("Equity Order Confirmation")));
        assertEquals("30", stub.StubData.row("households-orders", "ORD_DTL_KEY", "OD1001").get("QUANTITY"));
        // CHANGED is static in the stub, so it is cleared to keep this change out of later tests.
        stub.TradeHandlers.CHANGED.clear();
        AccountSession.leave(activity);
    }

    @Test
    public void aCancelWithViolationsIsAcknowledgedAndSentAgain() {
        // Both static sets are cleared first, since other tests may already have added
        // cancellations and requests to them.
        HouseholdsHandlers.CANCELLED.clear();
        HouseholdsHandlers.CANCEL_REQUESTS.clear();
        activity.getBundle().putString("accountNumber", "4AB100025");
        page(workbook, 4);
        AccountOrdersFragment orders = find(activity, AccountOrdersFragment.class);
        assertTrue(waitFor(() -> orders.ordersGridAdapter != null && rows(orders.ordersGridAdapter).contains("CRNX Coronex Health Co")));
        // The stop order's trigger price shows in its grid row.
        assertTrue(rows(orders.ordersGridAdapter), rows(orders.ordersGridAdapter).contains("Stop $115.00"));
        clickRow(orders.ordersGridAdapter, "CRNX Coronex Health Co");
        OrderDetailFragment detail = find(activity, OrderDetailFragment.class);
        assertTrue(waitFor(() -> detail.cancelButton.getVisibility() == View.VISIBLE));
        detail.cancelButton.performClick();
        // Waits for the confirmation prompt and presses its positive button to go ahead with the
        // cancel.
        answer("You are about to cancel an order", DialogInterface.BUTTON_POSITIVE);

        // The first cancel comes back with violations, listed in a ViolationFragment that includes
        // SUITABILITY.
        assertTrue(waitFor(() -> find(activity, ViolationFragment.class) != null
                && rows(find(activity, ViolationFragment.class).rowAdapter).contains("SUITABILITY")));
        ViolationFragment violations = find(activity, ViolationFragment.class);
        violations.ackButton.performClick();
        // The acknowledgement sends the cancel again; its confirmation's Ok closes the detail and reloads the orders.
        answer("Your order to Sell 40 CRNX (OD1002) has been cancelled.", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(HouseholdsHandlers.CANCELLED.contains("OD1002") && dialog("OrderStatusDetailView") == null);
        assertTrue(waitFor(() -> rows(orders.ordersGridAdapter).contains("Cancelled")));
        // The cancelled order's detail offers no Change Order link.
        clickRow(orders.ordersGridAdapter, "CRNX Coronex Health Co");
        OrderDetailFragment cancelled = find(activity, OrderDetailFragment.class);
        // A cancelled order's detail shows its side but hides the Change Order link as INVISIBLE.
        assertTrue(waitFor(() -> rows(cancelled.detailGrid).contains("Sell") && cancelled.changeOrderLink.getVisibility() == View.INVISIBLE));
        // Two cancel requests reach the stub, the first that drew the violations and the resend
        // after acknowledgement, and the second names OD1002 in KEY_VALUE.
        assertEquals(2, HouseholdsHandlers.CANCEL_REQUESTS.size());
        assertEquals("KVOD1002", HouseholdsHandlers.CANCEL_REQUESTS.get(1).get("KEY_VALUE"));
        HouseholdsHandlers.CANCELLED.clear();
    }

    @Test
    public void notesAreListedAndANewNoteIsAddedFromTheMenu() {
        page(workbook, 6);
        AccountNotesFragment notes = find(activity, AccountNotesFragment.class);
        assertTrue(waitFor(() -> notes.notesGrid != null && rows(notes.notesGrid).contains("rebalancing review")));
        // The workbook's options handler receives the addNote item directly, without a real menu,
        // and opens the note editor.
        workbook.onOptionsItemSelected(new RoboMenuItem(ViewIds.addNote));
        AccountSession.idle();
        EditNoteFragment edit = find(activity, EditNoteFragment.class);
        // NOTES is cleared once the editor is open, so the blank-save check sees only sends made
        // from here on.
        AccountsHandlers.NOTES.clear();
        edit.saveTextView.performClick();
        AccountSession.idle();
        // Saving with no type and no text sends nothing to the stub.
        assertTrue("a blank note is not sent", AccountsHandlers.NOTES.isEmpty());
        // Type position 1 is chosen; the saved note's row later shows Public.
        edit.typeSpinner.setSelection(1);
        AccountSession.idle();
        edit.noteEditText.setText("Called about the April review.");
        AccountSession.idle();
        edit.saveTextView.performClick();
        // On failure the editor's state is printed, showing which step left the note unsent.
        assertTrue(edit.selectedNoteType + " " + edit.dirty + " " + edit.noteMode + " " + edit.typeLabels,
                waitFor(() -> rows(notes.notesGrid).contains("Called about the April review.")));
        assertTrue(rows(notes.notesGrid).contains("Public"));
        AccountsHandlers.NOTES.clear();
    }

    @Test
    public void aPushNotificationLandsOnItsAccountsActivity() {
        // No account is preset; the bundle's notification id and landing screen name decide where
        // the app opens.
        MainActivity landing = loggedIn(null);
        landing.getBundle().putString("NTFNID", "NT8001");
        landing.getBundle().putString("LANDING_SCREEN_NAME", "Act");
        open(landing, "AccountsScreen");
        AccountWorkBookView book = find(landing, AccountWorkBookView.class);
        // The notification's account, 4AB100025, replaces the bundle's accountNumber, the pager
        // lands on page 3, and LANDING_SCREEN_NAME is removed, so the landing happens only once.
        assertTrue(waitFor(() -> "4AB100025".equals(landing.getBundle().getString("accountNumber"))));
        assertEquals(3, book.viewPager.getCurrentItem());
        assertEquals(null, landing.getBundle().getString("LANDING_SCREEN_NAME"));
        AccountActivityFragment activityPage = find(landing, AccountActivityFragment.class);
        assertTrue(waitFor(() -> activityPage.listAdapter != null && rows(activityPage.listAdapter).contains("IRA CONTRIBUTION")));
    }

    @Test
    public void aPushWithoutANotificationIdLandsOnTheLastAccountWithNoProgressLeft() {
        // Without a notification id, the logged-in account 4AB100017 is kept and the landing
        // screen name still selects page 3.
        MainActivity landing = loggedIn("4AB100017");
        landing.getBundle().putString("LANDING_SCREEN_NAME", "Act");
        open(landing, "AccountsScreen");
        AccountWorkBookView book = find(landing, AccountWorkBookView.class);
        assertEquals(3, book.viewPager.getCurrentItem());
        assertEquals(null, landing.getBundle().getString("LANDING_SCREEN_NAME"));
        assertEquals("(4AB100017)", ((android.widget.TextView) book.getView().findViewById(app.workbook.ViewIds.accountNumber)).getText().toString());
        // Passes when no message dialog was ever created or when the one created is no longer
        // showing.
        assertTrue("no Verifying... progress is left open", waitFor(() ->
                landing.messageDialog == null || !((android.app.Dialog) landing.messageDialog).isShowing()));
    }

    /** The order ticket's Quantity field. */
    private static android.widget.EditText quantity(app.trade.OrderTicket ticket) {
        // The Quantity cell is found by its tag, then its left text field inside it.
        return ticket.getView().findViewWithTag("Quantity").findViewById(app.trade.ResourceIds.tradeCellLeftTextField);
    }

    /** The view of the dialog shown under this tag, or null. */
    private View dialog(String tag) {
        androidx.fragment.app.Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null both when no fragment has the tag and when it has one that isn't resumed,
        // so callers read null as not on screen.
        return dialog == null || !dialog.isResumed() ? null : dialog.getView();
    }

    /** Presses a button of the shown alert dialog whose text contains message. */
    private static void answer(String message, int button) {
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains(message)));
        // The latest dialog is taken as the alert; the wait above makes sure the message is
        // showing before its button is pressed.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        // Lets the button's work run before the caller goes on.
        AccountSession.idle();
    }
}
