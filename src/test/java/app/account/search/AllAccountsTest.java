/*
 * Drives the book-level pages through a launched main activity and a local stub server, then
 * checks both what the pages show and the request fields the stub recorded. Each test calls open,
 * which launches the activity, signs in, dispatches one screen and returns its workbook fragment
 * when there is one; it then moves through spinner pages, tabs, rows and dialogs and polls with
 * waitFor until the stub's reply is drawn. The stub runs for the whole class, and its request log
 * is cleared before each test so that received only sees that test's traffic. Tablet tests switch
 * to a wide landscape configuration, which selects the tablet workbook classes.
 */
package app.account.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.solteto.netx360.TestSession.app;
import static com.solteto.netx360.TestSession.dialogTexts;
import static com.solteto.netx360.TestSession.findContaining;
import static com.solteto.netx360.TestSession.launch;
import static com.solteto.netx360.TestSession.row;
import static com.solteto.netx360.TestSession.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.Mark;
import alerts.fyi.AttentionWebFragment;

import app.chart.ChartView;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;
import com.solteto.nxallaccounts.AllAccountWorkbookView;
import com.solteto.nxallaccounts.Tab_AllAccountWorkbookView;
import com.solteto.nxallaccounts.Tab_ProposalWorkBookView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.AllAccountsHandlers;
import stub.StubServer;

/**
 * The book-level pages from the app's start against the stub server: All Accounts (balances,
 * holdings, orders, activity, transaction and work status), the IBD/OFC/IP filter, FYI, My Revenue
 * and, on tablets, Proposals. The session is set as login completion sets it (advisor jsmith, IBD
 * 4AB with every office and IP).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.FrameworkTabHost.class, TestSession.FrameworkTabSpec.class})
public class AllAccountsTest {

    /**
     * MainActivity, recording the screens its pages dispatch. AccountsScreen (the account
     * workbook, another part) is only recorded: these tests check that a row asks for it.
     */
    public static class RecordingActivity extends MainActivity {
        /**
         * Every dispatched screen name is appended here before anything else runs, so tests can
         * poll it from waitFor lambdas.
         */
        public final List<String> dispatched = new ArrayList<>();

        @Override
        public void dispatch(String screenName, Mark mark, ErrorInfo task) {
            dispatched.add(screenName);
            // AccountsScreen is recorded but never passed to super, so a row tap ends at the
            // dispatch and no account workbook is built on top of the page under test.
            if (!"AccountsScreen".equals(screenName)) {
                super.dispatch(screenName, mark, task);
            }
        }
    }

    private RecordingActivity activity;

    @Before
    public void startStub() throws Exception {
        // Started before each test but stopped only once in stopStub, so the stub lives across the
        // whole class.
        StubServer.start();
        synchronized (AllAccountsHandlers.RECEIVED) {
            // Clears the log under the same lock that received takes. Without this, a previous
            // test's request on the same path could satisfy this test's checks.
            AllAccountsHandlers.RECEIVED.clear();
        }
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void balancesShowTheBookAndARowOpensTheAccount() throws Exception {
        open("AllAccountsScreen");
        // The first reply is awaited before anything else is read, because balances arrive
        // asynchronously after the dispatch.
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        String shown = texts();
        // 4AB100017: cash and money fund 12,500.00; with its positions 72,077.94.
        assertTrue(shown, shown.contains("$12,500.00") && shown.contains("$72,077.94"));
        assertFalse("closed accounts are left out", shown.contains("CHEN L"));
        // The filter values the page sends come from the session set at sign-in: the IBD number,
        // with ALL for office.
        Map<String, String> sent = received("/mobile/allaccounts/balances.do");
        assertEquals("4AB", sent.get("CORR_NUM"));
        assertEquals("ALL", sent.get("OFC_NUM"));

        // Tapping an account row both dispatches AccountsScreen and stores the row's account
        // number in the cache under LAST_ACCESSED_ACCT.
        tapRow("PARK E");
        waitFor(() -> activity.dispatched.contains("AccountsScreen"));
        assertTrue(activity.dispatched.contains("AccountsScreen"));
        assertEquals("4AB100017", app().getCacheManager().getCache().getString("LAST_ACCESSED_ACCT"));
    }

    @Test
    public void balancesSortByNetWorthDescendingThenAscending() throws Exception {
        AllAccountWorkbookView workbook = open("AllAccountsScreen");
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        AccountBalanceFragment balances = (AccountBalanceFragment) workbook.pages.get(0);
        // Net worth: PARK E 72,077.94 is the largest, BAKER M 1,000.00 the least.
        String[][] clicks = {{"2", "PARK E"}, {"1", "BAKER M"}};
        for (String[] click : clicks) {
            // The current reply object is captured so the wait below only ends once a new reply
            // has replaced it, not on rows left over from the previous order.
            Object before = balances.response;
            // Each click on the net-worth header sends SORT_FIELD 2. The first click sends
            // SORT_TYPE 2, which puts the largest net worth first; the second sends SORT_TYPE 1,
            // which puts the smallest first.
            activity.findViewById(R.id.networth).performClick();
            waitFor(() -> balances.response != before && firstRowText().contains(click[1]));
            Map<String, String> sent = received("/mobile/allaccounts/balances.do");
            assertEquals("2", sent.get("SORT_FIELD"));
            assertEquals(click[0], sent.get("SORT_TYPE"));
            assertTrue(firstRowText(), firstRowText().contains(click[1]));
        }
        // After the ascending click, the first row carries the smallest net worth, $1,000.00.
        assertTrue(firstRowText(), firstRowText().contains("$1,000.00"));
    }

    @Test
    public void holdingsShowConsolidatedPositionsAndSymbolSearch() throws Exception {
        AllAccountWorkbookView workbook = open("AllAccountsScreen");
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        // Spinner position 1 is the holdings page, which is also pages.get(1) below.
        workbook.spinner.setSelection(1);
        assertTrue("EQUITY", waitFor(() -> texts().contains("EQUITY")));
        assertTrue(texts(), texts().contains("MUTUAL FUNDS") && texts().contains("%"));
        // The row's three values stand in three columns: the share starts a third of the way in.
        ViewGroup equity = (ViewGroup) findText("EQUITY").getParent();
        View share = equity.findViewById(ViewIds.id_pctportfolio);
        // Integer division: for a row 900 px wide, the share column must start at or past 300 px.
        assertTrue(share.getLeft() + " of " + equity.getWidth(), share.getLeft() >= equity.getWidth() / 3);

        AllAccountHoldingsFragment holdings = (AllAccountHoldingsFragment) workbook.pages.get(1);
        // Inner tab 1 is symbol search. The idle lets that fragment be created before
        // tabFragments.get(1) is read.
        holdings.viewPager.setCurrentItem(1);
        idle();
        SymbolSearchFragment symbols = (SymbolSearchFragment) holdings.tabFragments.get(1);
        search(symbols, "zzzz");
        assertTrue("symbol search sent", waitFor(() -> received("/mobile/allaccounts/symbolholdings.do") != null));
        assertTrue("symbol reply", waitFor(() -> symbols.response != null && symbols.symbolDescView != null));
        // An unknown symbol leaves the description empty instead of showing a name.
        assertEquals("", symbols.symbolDescView.getText().toString());
        // The page sends the typed lowercase text upper-cased.
        assertEquals("ZZZZ", received("/mobile/allaccounts/symbolholdings.do").get("SYMBOL_ID"));
        assertTrue(texts() + dialogTexts(), waitFor(() -> texts().contains("No accounts of this book hold ZZZZ.")));

        // A second search on the same page replaces the earlier result, so the no-holdings message
        // must disappear.
        search(symbols, "bolt");
        assertTrue("Bolt Electric Corp", waitFor(() -> "Bolt Electric Corp".equals(symbols.symbolDescView.getText().toString())));
        assertEquals("$18.05", symbols.symbolPriceView.getText().toString());
        assertTrue("$21,660.00", waitFor(() -> texts().contains("$21,660.00")));
        assertFalse(texts(), texts().contains("No accounts of this book hold"));
        tapRow("$21,660.00");
        waitFor(() -> activity.dispatched.contains("AccountsScreen"));
        assertTrue(activity.dispatched.contains("AccountsScreen"));
    }

    @Test
    public void anOrderWithViolationsIsCancelledOnceAcknowledged() throws Exception {
        AllAccountWorkbookView workbook = open("AllAccountsScreen");
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        // Spinner position 2 is the orders page.
        workbook.spinner.setSelection(2);
        assertTrue("Coronex Health Co", waitFor(() -> texts().contains("Coronex Health Co")));
        tapRow("Coronex Health Co");
        // Tapping an order opens its detail dialog; the exchange text shows that the detail was
        // filled in, not just opened.
        assertTrue("Cancel Order", waitFor(() -> dialogTexts().contains("Cancel Order") && dialogTexts().contains("NYSE")));

        // The cancel goes through four dialogs in order: the detail, the confirmation, the
        // violations acknowledgement, and the result. Each click waits for the next dialog's text
        // before going on.
        clickInDialogs("Cancel Order");
        assertTrue("You are about to cancel an order", waitFor(() -> dialogTexts().contains("You are about to cancel an order")));
        clickInDialogs("OK");
        assertTrue("Client risk profile is conservative", waitFor(() -> dialogTexts().contains("Client risk profile is conservative")));
        clickInDialogs("Acknowledge and Submit");
        assertTrue("has been cancelled", waitFor(() -> dialogTexts().contains("has been cancelled")));
        clickInDialogs("Ok");
        // Ends once the result dialog is gone and the row's status reads Cancelled.
        waitFor(() -> texts().contains("Cancelled") && !dialogTexts().contains("NYSE"));
        assertTrue(texts().contains("Cancelled"));
    }

    @Test
    public void anOpenMutualFundOrderOffersItsCancel() throws Exception {
        AllAccountWorkbookView workbook = open("AllAccountsScreen");
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        workbook.spinner.setSelection(2);
        assertTrue("Coronex Health Co", waitFor(() -> texts().contains("Coronex Health Co")));
        RecyclerView list = find(activity.findViewById(ViewIds.allaccountOrdersGridContainer), RecyclerView.class);
        // The RecyclerView only binds rows near the visible area, so it scrolls one position at a
        // time until the fund's row text is on screen or the list runs out.
        for (int i = 0; i < list.getAdapter().getItemCount() && !texts().contains("Northwind Growth Fund A"); i++) {
            list.scrollToPosition(i);
            idle();
        }
        tapRow("Northwind Growth Fund A");
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("Cancel Order")));

        clickInDialogs("Cancel Order");
        assertTrue("You are about to cancel an order", waitFor(() -> dialogTexts().contains("You are about to cancel an order")));
        // Unlike the order with violations, this one goes straight from the confirmation to the
        // result, with no acknowledgement step.
        clickInDialogs("OK");
        waitFor(() -> dialogTexts().contains("has been cancelled"));
        assertTrue(dialogTexts(), dialogTexts().contains("has been cancelled"));
    }

    @Test
    public void searchingTheSameSymbolAgainListsEachHoldingOnce() throws Exception {
        AllAccountWorkbookView workbook = open("AllAccountsScreen");
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        workbook.spinner.setSelection(1);
        assertTrue("EQUITY", waitFor(() -> texts().contains("EQUITY")));
        AllAccountHoldingsFragment holdings = (AllAccountHoldingsFragment) workbook.pages.get(1);
        holdings.viewPager.setCurrentItem(1);
        idle();
        SymbolSearchFragment symbols = (SymbolSearchFragment) holdings.tabFragments.get(1);
        search(symbols, "bolt");
        assertTrue("$21,660.00", waitFor(() -> texts().contains("$21,660.00")));
        // Kept so the wait below only ends on the reply to the repeated search.
        Object first = symbols.response;
        search(symbols, "bolt");
        waitFor(() -> symbols.response != first && texts().contains("$21,660.00"));
        // Lets the new rows bind before accountRows is counted.
        idle();
        int rows = 0;
        // Counts the rows with this market value; more than one would mean the second reply was
        // appended to the first instead of replacing it.
        for (Map<String, String> row : symbols.accountRows) {
            rows += "$21,660.00".equals(row.get("MarketValue")) ? 1 : 0;
        }
        assertEquals(texts(), 1, rows);
    }

    @Test
    public void activityTransactionAndWorkStatusPages() throws Exception {
        AllAccountWorkbookView workbook = open("AllAccountsScreen");
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        // Spinner positions 3, 4 and 5 are the activity, transaction status and work status pages.
        workbook.spinner.setSelection(3);
        assertTrue("CHECK DEPOSIT", waitFor(() -> texts().contains("CHECK DEPOSIT")));
        workbook.spinner.setSelection(4);
        assertTrue("Request ID: RCD000451", waitFor(() -> texts().contains("Request ID: RCD000451")));
        assertFalse("older than 7 days", texts().contains("RCD000440"));
        // The transaction status page asks for the last seven days, so an older request ID must
        // not appear.
        assertEquals("L7", received("/mobile/accounts/getrcdsummaryservice.do").get("TIME_PERIOD"));
        workbook.spinner.setSelection(5);
        assertTrue("Address Change", waitFor(() -> texts().contains("Address Change")));
        // A work status row leads to the account, the same as a balances row.
        tapRow("Address Change");
        waitFor(() -> activity.dispatched.contains("AccountsScreen"));
        assertTrue(activity.dispatched.contains("AccountsScreen"));
    }

    @Test
    public void theFilterDialogChecksItsFieldsThenReloadsThePages() throws Exception {
        open("AllAccountsScreen");
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        activity.findViewById(R.id.search_button).performClick();
        assertTrue("Search", waitFor(() -> dialogTexts().contains("Search")));
        // A two-character IBD number is rejected and the dialog stays open.
        fillFilter("4A", "ALL", "ALL");
        assertTrue("All fields must have 3 chracters", waitFor(() -> dialogTexts().contains("All fields must have 3 chracters")));
        // ALL is rejected for the IBD field, which must name a single book.
        fillFilter("ALL", "ALL", "ALL");
        assertTrue("single IBD number", waitFor(() -> dialogTexts().contains("single IBD number")));
        // Valid input is stored in the activity bundle and reloads the pages. The page title then
        // shows the IBD, office and IP joined with slashes.
        fillFilter("4AB", "OF2", "ALL");
        assertTrue("OF2", waitFor(() -> "OF2".equals(activity.getBundle().getString("OFC"))));
        // jsmith's accounts are all in office OF1: OF2 holds none of them.
        assertTrue("4AB/OF2/ALL", waitFor(() -> texts().contains("4AB/OF2/ALL") && !texts().contains("PARK E")));
        assertEquals("OF2", received("/mobile/allaccounts/balances.do").get("OFC_NUM"));
    }

    @Test
    public void fyiListsTypesThenAccountsThenTheItemAndItsAccount() throws Exception {
        open("FYIScreen");
        assertTrue("Margin Calls", waitFor(() -> texts().contains("Margin Calls")));
        // Each FYI type shows its item count in parentheses.
        assertTrue(texts(), texts().contains(" (2)"));
        tapRow("Margin Calls");
        assertTrue("BROWN T", waitFor(() -> texts().contains("BROWN T")));
        // Tapping a type requests its accounts using the type's code.
        assertEquals("MRGC", received("/mobile/fyi/summary.do").get("IFA_TYPE_CODE"));
        tapRow("PARK E");
        assertTrue("Call Amount", waitFor(() -> dialogTexts().contains("Call Amount") && dialogTexts().contains("$1,250.00")));
        // The detail dialog's forward button is found by view id in whichever shown dialog holds
        // it.
        clickInDialogs(R.id.detail_forwardToAccount);
        waitFor(() -> activity.dispatched.contains("AccountsScreen"));
        assertTrue(activity.dispatched.contains("AccountsScreen"));
    }

    @Test
    public void fyiDetailShowsEveryColumnOfTheItem() throws Exception {
        open("FYIScreen");
        assertTrue("Required Distributions", waitFor(() -> texts().contains("Required Distributions")));
        tapRow("Required Distributions");
        assertTrue("PARK J", waitFor(() -> texts().contains("PARK J")));
        tapRow("PARK J");
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("Tax Year") && dialogTexts().contains("$8,412.00")
                && dialogTexts().contains("$2,000.00")));
    }

    @Test
    public void myRevenueSumsTheBooksRevenue() throws Exception {
        open("MyRevenueScreen");
        assertTrue("Commissions", waitFor(() -> texts().contains("Commissions")));
        String shown = texts();
        // Commissions, latest date 03/12/2025: that day 610.40; March 1,190.00 + 610.40; the year
        // 2,980.00 + 2,405.75 + 1,190.00 + 610.40 (2024 left out).
        assertTrue(shown, shown.contains("March 2025") && shown.contains("$610.40") && shown.contains("$1,800.40")
                && shown.contains("$7,186.15"));
        // In the text dump, each label and its figure appear as consecutive texts separated by a
        // newline.
        assertTrue(shown, shown.contains("Current Day\n$610.40") && shown.contains("Year To Date\n$7,186.15"));
        assertEquals("4AB", received("/mobile/allaccounts/commsummary.do").get("CORR_NUM"));

        // OF2 holds none of jsmith's accounts: no revenue, the figures are zero
        activity.findViewById(R.id.search_button).performClick();
        assertTrue("Search", waitFor(() -> dialogTexts().contains("Search")));
        fillFilter("4AB", "OF2", "ALL");
        // With no accounts in the office, the commission rows go away and the totals read $0.00.
        assertTrue(texts(), waitFor(() -> !texts().contains("Commissions") && texts().contains("$0.00")));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletHoldingsDrawTheBooksPie() throws Exception {
        open("AllAccountsScreen");
        Tab_AllAccountWorkbookView workbook = (Tab_AllAccountWorkbookView)
                activity.getSupportFragmentManager().findFragmentById(com.solteto.netx360.R.id.frame1);
        assertTrue("PARK E", waitFor(() -> texts().contains("PARK E")));
        // Tab 1 holds the holdings page, whose pie is a ChartView. The wait covers both the text
        // and the chart being added.
        workbook.tabHost.setCurrentTab(1);
        assertTrue("EQUITY", waitFor(() -> texts().contains("EQUITY") && find(activity.getWindow().getDecorView(), ChartView.class) != null));
        assertNotNull(find(activity.findViewById(ViewIds.allacct_pie_Layout), ChartView.class));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletFyiOpensAllItemsForTheSelection() throws Exception {
        open("FYIScreen");
        assertTrue("Margin Calls", waitFor(() -> texts().contains("Margin Calls")));
        // AttentionWebFragment (alerts.fyi) syncs cookies through CookieSyncManager.getInstance(),
        // which needs the instance created first (reported to its part).
        CookieSyncManager.createInstance(activity);
        // The FYI toolbar button opens the all-items web page as a fragment tagged AllFYI, which
        // carries the current IBD number.
        activity.findViewById(R.id.ifa).performClick();
        idle();
        AttentionWebFragment allItems = (AttentionWebFragment) activity.getSupportFragmentManager().findFragmentByTag("AllFYI");
        assertNotNull(allItems);
        assertEquals("4AB", allItems.corrNum);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletRevenueDrawsTheMonthlyChart() throws Exception {
        open("MyRevenueScreen");
        waitFor(() -> texts().contains("Commissions") && find(activity.getWindow().getDecorView(), ChartView.class) != null);
        assertTrue(texts(), texts().contains("Commissions") && find(activity.getWindow().getDecorView(), ChartView.class) != null);
        // The tablet revenue chart sends the IBD number as IBD_NUM, not CORR_NUM.
        assertEquals("4AB", received("/mobile/allaccounts/commchart.do").get("IBD_NUM"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletProposalsShowsTheProposalsWorkbook() throws Exception {
        open("ProposalsScreen");
        Fragment frame = activity.getSupportFragmentManager().findFragmentById(com.solteto.netx360.R.id.frame1);
        // The String.valueOf message shows which fragment was found when the cast would not hold.
        assertTrue(String.valueOf(frame), frame instanceof Tab_ProposalWorkBookView);
        assertTrue(texts(), texts().contains("Proposals") && texts().contains("4AB/ALL/ALL"));
    }

    @Test
    public void pagesWithoutASessionGetNoData() throws Exception {
        // Signs in, then removes the session from the stub's session set, so the stub no longer
        // recognises the cookie the app sends.
        start();
        StubServer.SESSIONS.remove(session);
        // Dispatches directly instead of calling open, which would sign in again.
        show("AllAccountsScreen");
        waitFor(() -> dialogTexts().contains("Your session is not valid."));
        assertTrue(dialogTexts(), dialogTexts().contains("Your session is not valid."));
        assertFalse(texts().contains("PARK E"));
    }

    // ----- helpers -----------------------------------------------------------------------------

    /** Starts the app with the session set and dispatches the screen. */
    private AllAccountWorkbookView open(String screen) {
        start();
        return show(screen);
    }

    /**
     * Starts the app, lets the version check finish and stores what login completion stores
     * (app.auth.ServiceResponseHandler), and the stub's session cookie.
     */
    private String session;

    // The returned session is kept so pagesWithoutASessionGetNoData can withdraw it from the stub
    // after sign-in.
    private void start() {
        activity = launch(RecordingActivity.class);
        session = signIn(activity, TestSession.USER);
    }

    private AllAccountWorkbookView show(String screen) {
        // A fresh ErrorInfo and a null mark are passed; the idle lets the fragment transaction for
        // the screen run.
        activity.dispatch(screen, null, new ErrorInfo());
        idle();
        Fragment frame = activity.getSupportFragmentManager().findFragmentById(com.solteto.netx360.R.id.frame1);
        assertNotNull(frame);
        // Returns null when the frame is some other fragment, such as the FYI or revenue page or
        // the tablet workbooks. The tests that open those screens ignore the result.
        return frame instanceof AllAccountWorkbookView ? (AllAccountWorkbookView) frame : null;
    }

    /** The fields of the last request the book services received on a path, or null. */
    private static Map<String, String> received(String path) {
        // Walks from the end, so the newest matching request wins when a page has sent the same
        // path more than once.
        synchronized (AllAccountsHandlers.RECEIVED) {
            for (int i = AllAccountsHandlers.RECEIVED.size() - 1; i >= 0; i--) {
                if (path.equals(AllAccountsHandlers.RECEIVED.get(i).get("PATH"))) {
                    return AllAccountsHandlers.RECEIVED.get(i);
                }
            }
        }
        return null;
    }

    private void search(SymbolSearchFragment page, String symbol) {
        page.symbolSearchView.setText(symbol);
        // Only a key-down ENTER is sent; the page starts its search on that event.
        page.symbolSearchView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private void fillFilter(String ibd, String ofc, String ip) {
        // Needs the filter dialog to be shown already by a search_button click; it is found by its
        // fragment tag.
        AccountSearchDialog dialog = (AccountSearchDialog) activity.getSupportFragmentManager().findFragmentByTag("IbdOfcFilter");
        dialog.ibdInput.setText(ibd);
        dialog.ofcInput.setText(ofc);
        dialog.ipInput.setText(ip);
        // The idle lets validation or the reload start before the caller checks the dialog text or
        // the pages.
        dialog.search.performClick();
        idle();
    }

    /** Clicks the grid row (of the screen or a dialog) that shows the text. */
    private void tapRow(String text) {
        View view = findText(text);
        // The failure message lists both screen and dialog texts, so a missing row can be told
        // apart from one that is behind a dialog.
        assertNotNull(text + " in " + texts() + dialogTexts(), view);
        row(view).performClick();
        idle();
    }

    private String firstRowText() {
        RecyclerView list = find(activity.findViewById(R.id.id_allaccountBalanceGridContainer), RecyclerView.class);
        // Returns an empty string when the grid is absent or has no rows yet, so contains checks
        // inside waitFor just keep polling.
        if (list == null || list.getChildCount() == 0) {
            return "";
        }
        return TestSession.texts(list.getChildAt(0));
    }

    /** A shown view with the text, in the newest dialog first, then on the screen. */
    private View findText(String text) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Inserting at index 0 reverses the list order, so the dialog listed last is
                // searched first.
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        // The screen is searched last, so text that also appears under an open dialog resolves to
        // the dialog's view.
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View found = findContaining(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void clickInDialogs(String text) {
        // Uses findText, so it falls back to the screen when no shown dialog holds the text.
        View view = findText(text);
        assertNotNull(text + " in " + dialogTexts(), view);
        view.performClick();
        idle();
    }

    private void clickInDialogs(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Clicks the first shown dialog that has the id. If none has it, nothing happens and
            // the caller's wait fails instead.
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                view.performClick();
                idle();
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, in child order: the first match in pre-order is returned. A null view
        // yields null, because isInstance(null) is false.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String texts() {
        return TestSession.texts(activity.getWindow().getDecorView());
    }

    private static void idle() {
        // Moves the paused main looper 100 ms ahead, running any tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. */
    private static boolean waitFor(BooleanSupplier done) {
        // Returns the condition's last value, so a caller can either assert on it or wait and then
        // assert with its own message.
        return TestSession.waitFor(200, 100, done);
    }
}
