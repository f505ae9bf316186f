/*
 * Robolectric tests drive the opportunities workbook against a stub server. Each test starts a
 * recording activity through MyClientSession, opens OpportunitiesScreen and takes the workbook
 * fragment out of frame1. It then reads the texts of the workbook's pages, polling with waitFor
 * because the stub's replies arrive in real time. Assertions check the rendered rows and their
 * order, the request parameters the stub recorded (lastReceived and RECEIVED), the cache entry and
 * extras a row tap leaves, and dialog texts. The stub server stays up across the class's tests and
 * is stopped once after all of them.
 */
package com.solteto.nxopportunities;

import static com.solteto.nxmyclient.MyClientSession.app;
import static com.solteto.nxmyclient.MyClientSession.dialogTexts;
import static com.solteto.nxmyclient.MyClientSession.open;
import static com.solteto.nxmyclient.MyClientSession.start;
import static com.solteto.nxmyclient.MyClientSession.tapRow;
import static com.solteto.nxmyclient.MyClientSession.texts;
import static com.solteto.nxmyclient.MyClientSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.opportunities.CashPositionsScreen;
import app.opportunities.FundsDueScreen;

import com.solteto.netx360.R;
import com.solteto.nxmyclient.MyClientSession;
import com.solteto.nxmyclient.MyClientSession.RecordingActivity;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.MyClientHandlers;
import stub.StubServer;

/**
 * Job 2, opportunities: top cash positions (GetTop20CashPositions) and the top funds due, market
 * values and net worths (GetTop10Balances) of the session's IBD/OFC/IP, a page each; a row verifies
 * its account (VerifyAccountService) and dispatches AccountsScreen on the page's tab. The book is
 * IBD 4AB of the stub's data (see stubs/server/data/dash-accounts.txt, households-*.txt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyClientSession.FrameworkTabHost.class, MyClientSession.FrameworkTabSpec.class})
public class OpportunitiesTest {

    // Runs once after every test in the class has finished, so the stub server is shared by all
    // tests and shut down only here.
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    // Returns "" for a page whose view is not created yet, so a waitFor condition can call
    // contains() on it before the page is shown.
    private static String page(Fragment page) {
        return page.getView() == null ? "" : texts(page.getView());
    }

    @Test
    public void phoneCashPositionsListTheBookAndARowOpensTheAccountSummary() throws Exception {
        // The RecordingActivity's dispatched list and extra() let the test see which screen a row
        // tap sent and with which extras.
        RecordingActivity activity = start();
        open(activity, "OpportunitiesScreen");
        // The phone layout puts OpportunitiesWorkBookView in frame1. The tablet test casts the
        // same frame to Tab_OpportunitiesWorkBookView instead.
        OpportunitiesWorkBookView workbook = (OpportunitiesWorkBookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        // Page 0 is Cash Positions, in the pageTitles order asserted in the balance-pages test.
        Fragment cash = (Fragment) workbook.pages.get(0);
        // waitFor returns false on timeout rather than throwing, so the assert turns a timeout
        // into a failure labelled with the awaited text.
        assertTrue("PARK E", waitFor(() -> page(cash).contains("PARK E")));
        // Order is checked by text position: the larger amount must appear before the smaller. The
        // exact "number\nname\namount" text proves that the three cells of one row render together
        // in that order.
        String shown = page(cash);
        // Cash and money fund, largest first; the closed account (4AB100041) is left out.
        assertTrue(shown, shown.indexOf("$12,500.00") < shown.indexOf("$6,200.50") && shown.contains("4AB100060\nEVANS K\n$2,500.00"));
        assertFalse(shown.contains("CHEN L"));
        // Only the "As of " prefix of the timestamp header is checked, since the time part varies.
        assertTrue(shown, shown.contains("As of "));
        // The header joins IBD, OFC and IP with slashes. With no office or IP chosen, both show
        // ALL, matching the parameters checked below.
        assertEquals("4AB/ALL/ALL", workbook.accountShortName.getText().toString());
        // lastReceived gives the parameters of the latest request the stub got on that path, so
        // these checks cover what the page sent, not only what it shows.
        Map<String, String> sent = MyClientHandlers.lastReceived("/mobile/opportunities/top20cash.do");
        assertEquals("4AB", sent.get("IBD_NUM"));
        assertEquals("ALL", sent.get("OFC_NUM"));
        assertEquals("ALL", sent.get("IP_NUM"));
        // A redraw lists each account once.
        int listed = ((CashPositionsScreen) cash).rows.size();
        ((CashPositionsScreen) cash).listFragment.reloadSections();
        // A condition that never holds makes waitFor spend its whole short allowance running the
        // looper, giving the reload time to finish. The result is ignored.
        waitFor(5, 50, () -> false);
        // Equal row counts before and after reloadSections show that the redraw does not append
        // the same rows a second time.
        assertEquals(listed, ((CashPositionsScreen) cash).rows.size());

        // tapRow clicks the row found by its text. The dispatch comes only after the account
        // verification reply, hence the wait that follows.
        tapRow(cash.getView(), "PARK E");
        waitFor(() -> activity.dispatched.contains("AccountsScreen"));
        // The tapped row's account number is left in the app cache under LAST_ACCESSED_ACCT.
        assertEquals("4AB100017", app().getCacheManager().getCache().getString("LAST_ACCESSED_ACCT"));
        // The cash page sends AccountsScreen to its Summary view, while the funds due page sends
        // Balances, as the next test checks.
        assertEquals("Summary", activity.extra("AccountsScreen", "navigateTo"));
        assertEquals("true", activity.extra("AccountsScreen", "fake"));
    }

    @Test
    public void phoneBalancePagesShowFundsDueMarketValueAndNetWorthAndOpenBalances() throws Exception {
        RecordingActivity activity = start();
        open(activity, "OpportunitiesScreen");
        OpportunitiesWorkBookView workbook = (OpportunitiesWorkBookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        // The phone spinner lists the four pages in this order. The tablet moves Funds Due to the
        // last tab, so the same page has a different index there.
        assertEquals("[Cash Positions, Funds Due, Market Value, Net Worth]", workbook.pageTitles.toString());
        // Selecting position 2 switches the shown page. pages.get(2) is that page's fragment,
        // whose view fills in once its request is answered.
        workbook.spinner.setSelection(2);
        Fragment marketValue = (Fragment) workbook.pages.get(2);
        waitFor(() -> page(marketValue).contains("PARK E"));
        // Long positions at price: PARK E 63,502.94 (its DYNA short left out) leads, BROWN T 16,087.20 comes before ADAMS R 14,802.00.
        String shown = page(marketValue);
        assertTrue(shown, shown.contains("4AB100017\nPARK E\n$63,502.94") && shown.indexOf("BROWN T") < shown.indexOf("ADAMS R"));

        workbook.spinner.setSelection(3);
        Fragment netWorth = (Fragment) workbook.pages.get(3);
        waitFor(() -> page(netWorth).contains("PARK J"));
        assertTrue(page(netWorth), page(netWorth).contains("PARK J\n$46,268.60"));

        // Funds Due is phone index 1; its row tap is the one that leaves the workbook, so it comes
        // after the other pages are read.
        workbook.spinner.setSelection(1);
        Fragment fundsDue = (Fragment) workbook.pages.get(1);
        waitFor(() -> page(fundsDue).contains("PARK J"));
        // Only 4AB100025 owes anything.
        assertTrue(page(fundsDue), page(fundsDue).contains("4AB100025\nPARK J\n$150.00") && !page(fundsDue).contains("PARK E"));
        // A funds due row goes to the Balances view of AccountsScreen, unlike the cash page's
        // Summary, and stores the row's account number in the same cache key.
        tapRow(fundsDue.getView(), "PARK J");
        waitFor(() -> activity.dispatched.contains("AccountsScreen"));
        assertEquals("Balances", activity.extra("AccountsScreen", "navigateTo"));
        assertEquals("4AB100025", app().getCacheManager().getCache().getString("LAST_ACCESSED_ACCT"));
    }

    @Test
    public void aNewIbdOfcIpReloadsThePageAndAMissingOneIsAskedFor() throws Exception {
        RecordingActivity activity = start();
        open(activity, "OpportunitiesScreen");
        OpportunitiesWorkBookView workbook = (OpportunitiesWorkBookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        Fragment cash = (Fragment) workbook.pages.get(0);
        assertTrue("PARK E", waitFor(() -> page(cash).contains("PARK E")));

        // What the IBD/OFC/IP filter does once the server accepts the new values.
        activity.getBundle().putString("OFC", "OF2");
        // Posting ON_IBD_CHANGE for AccountSearchDialog makes the workbook reload with the
        // IBD/OFC/IP now in the activity bundle.
        activity.addNode("AccountSearchDialog", "ON_IBD_CHANGE", null);
        // Waiting for the old rows to vanish confirms that the page reloaded rather than keeping
        // the previous list.
        assertTrue("PARK E gone", waitFor(() -> !page(cash).contains("PARK E")));
        // The header follows the new office at once, showing 4AB/OF2/ALL.
        assertEquals("4AB/OF2/ALL", workbook.accountShortName.getText().toString());
        // jsmith's accounts are all in office OF1: OF2 holds none of them.
        assertTrue(page(cash), !page(cash).contains("ADAMS R"));
        // The reload's request carried the new office too, so the page and the server agree on the
        // filter.
        assertEquals("OF2", MyClientHandlers.lastReceived("/mobile/opportunities/top20cash.do").get("OFC_NUM"));

        // The number of requests the stub has received so far is taken before the incomplete
        // change, so the test can prove that none follows it.
        int sent = countReceived();
        // Removing IP from the bundle leaves the filter incomplete.
        activity.getBundle().remove("IP");
        activity.addNode("AccountSearchDialog", "ON_IBD_CHANGE", null);
        waitFor(() -> dialogTexts().contains("Please enter IBD/OFC/IP and Proceed"));
        assertTrue(dialogTexts(), dialogTexts().contains("Please enter IBD/OFC/IP and Proceed"));
        // An unchanged count shows that a missing value stops the reload before any request is
        // sent; only the prompt appears.
        assertEquals(sent, countReceived());
    }

    @Test
    public void aServerRefusalIsShownAndNoRowsAreListed() throws Exception {
        RecordingActivity activity = start();
        // Removing the session from the stub's SESSIONS makes the server refuse the page's first
        // request as an invalid session.
        StubServer.SESSIONS.remove(MyClientSession.session);
        open(activity, "OpportunitiesScreen");
        waitFor(() -> dialogTexts().contains("Your session is not valid."));
        assertTrue(dialogTexts(), dialogTexts().contains("Your session is not valid."));
        OpportunitiesWorkBookView workbook = (OpportunitiesWorkBookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        // After the refusal, the first page lists none of the book's rows.
        assertFalse(page((Fragment) workbook.pages.get(0)).contains("PARK E"));
    }

    // The width, height and landscape qualifiers select the tablet layout, so frame1 holds a
    // tabbed workbook with a tab host in place of the spinner.
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletTabsPutFundsDueLastAndShowNameAndNumberTogether() throws Exception {
        RecordingActivity activity = start();
        open(activity, "OpportunitiesScreen");
        Tab_OpportunitiesWorkBookView workbook = (Tab_OpportunitiesWorkBookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        // On the tablet, Funds Due is tab 3, whereas on the phone it is page 1.
        assertEquals("[Cash Positions, Market Value, Net Worth, Funds Due]", workbook.tabTitles.toString());
        assertEquals("4AB/ALL/ALL", workbook.accShortNameView.getText().toString());
        Fragment cash = (Fragment) workbook.tabFragments.get(0);
        // Tablet rows put the name and the account number in one cell, as name(number), followed
        // by the amount.
        waitFor(() -> page(cash).contains("PARK E(4AB100017)"));
        assertTrue(page(cash), page(cash).contains("PARK E(4AB100017)\n$12,500.00"));

        // setCurrentTab(3) shows Funds Due. Its row tap again opens the Balances view.
        workbook.tabHost.setCurrentTab(3);
        Fragment fundsDue = (Fragment) workbook.tabFragments.get(3);
        waitFor(() -> page(fundsDue).contains("PARK J(4AB100025)"));
        tapRow(fundsDue.getView(), "PARK J(4AB100025)");
        waitFor(() -> activity.dispatched.contains("AccountsScreen"));
        assertEquals("Balances", activity.extra("AccountsScreen", "navigateTo"));
    }

    /** The phone's Funds Due page, once it lists PARK J's account. */
    private static FundsDueScreen fundsDue(RecordingActivity activity) {
        // Switches the phone spinner to page 1 and waits until the list shows the owing account.
        // The cast to FundsDueScreen exposes its response and listFragment to the tests.
        OpportunitiesWorkBookView workbook = (OpportunitiesWorkBookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        workbook.spinner.setSelection(1);
        FundsDueScreen fundsDue = (FundsDueScreen) workbook.pages.get(1);
        assertTrue("PARK J", waitFor(() -> page(fundsDue).contains("PARK J")));
        return fundsDue;
    }

    @Test
    public void phoneFundsDueKeepsItsRowsWhenARowsAccountCannotBeVerified() throws Exception {
        RecordingActivity activity = start();
        open(activity, "OpportunitiesScreen");
        FundsDueScreen fundsDue = fundsDue(activity);
        // The session is dropped only after the list has loaded, so only the row tap's account
        // verification is refused.
        StubServer.SESSIONS.remove(MyClientSession.session);
        tapRow(fundsDue.getView(), "PARK J");
        // The failed reply (no T10_BAL_BY_FD_ITEM) is handed to the list, which reads its rows again.
        assertTrue(waitFor(() -> "8".equals(fundsDue.response.getParam("RETURN_CODE"))));
        // Redrawing after that reply checks that the list still shows its row, even though the
        // reply has no rows item.
        fundsDue.listFragment.reloadSections();
        waitFor(5, 50, () -> false);
        assertTrue(page(fundsDue), page(fundsDue).contains("4AB100025\nPARK J\n$150.00"));
        // After the failed verification, no AccountsScreen was dispatched.
        assertFalse(activity.dispatched.contains("AccountsScreen"));
    }

    @Test
    public void phoneFundsDueListsEachAccountOnceWhenTheListIsRedrawn() throws Exception {
        RecordingActivity activity = start();
        open(activity, "OpportunitiesScreen");
        FundsDueScreen fundsDue = fundsDue(activity);
        fundsDue.listFragment.reloadSections();
        waitFor(5, 50, () -> false);
        String shown = page(fundsDue);
        // The first and last positions of the account number coincide only if it appears exactly
        // once after the redraw.
        assertEquals(shown, shown.indexOf("4AB100025"), shown.lastIndexOf("4AB100025"));
    }

    // Reads the size under RECEIVED's own lock, since the stub adds requests to it from its server
    // side while the test runs.
    private static int countReceived() {
        synchronized (MyClientHandlers.RECEIVED) {
            return MyClientHandlers.RECEIVED.size();
        }
    }
}
