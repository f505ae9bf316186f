/*
 * Drives the phone household workbook under Robolectric against the stub server. Each test starts
 * the app signed in, opens household H100 through the cache keys the session helper writes, then
 * takes the workbook fragment from frame1. The helpers select a spinner page and return its view,
 * or imitate the search picker by posting a searchEvent node, after which the workbook reloads for
 * the chosen group. Assertions read rendered text through texts and waitFor polling, so each check
 * waits for the stub's asynchronous replies first. The stub's cancel logs are cleared before each
 * test, and the stub is stopped once after the class.
 */
package com.solteto.nxhouseholds;

import static com.solteto.nxhouseholds.HouseholdSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.household.HouseholdTabsFragment;
import app.household.OrderDetailFragment;
import app.ui.contract.Node;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxaccounts.PlatformTabHost;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.HouseholdsHandlers;
import stub.StubServer;

/** The phone household workbook (HouseholdsWorkbookView) and its tabs, from HouseHoldScreen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class})
public class HouseholdPhoneTest {
    private MainActivity activity;
    // Found in frame1 once HouseHoldScreen is dispatched; its pageTitles and pages lists share
    // positions, so a title's index also names its page fragment.
    private HouseholdsWorkbookView workbook;

    @Before
    public void openParkFamily() throws Exception {
        // Both logs are static and outlive a single test, so they are emptied first; the cancel
        // test counts CANCEL_REQUESTS and reads its entries by index.
        HouseholdsHandlers.CANCELLED.clear();
        HouseholdsHandlers.CANCEL_REQUESTS.clear();
        activity = start();
        // Must follow start(): it writes the last accessed group, creator and description to the
        // app cache and dispatches HouseHoldScreen, and that is what puts the workbook into frame1
        // for the next line.
        openHousehold(activity, "H100", "Park Family");
        workbook = (HouseholdsWorkbookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    @AfterClass
    public static void stopStub() {
        // Runs once after every test of the class, while setup calls start() before each test.
        StubServer.stop();
    }

    /** Picks a tab in the workbook's spinner, as the advisor does. */
    private View tab(String title) throws Exception {
        // One indexOf serves both lists because titles and pages line up; a title that is not in
        // the list gives -1.
        workbook.spinner.setSelection(workbook.pageTitles.indexOf(title));
        // The selection only queues the page switch; idling lets the page fragment attach, so
        // getView has a view to return.
        idle(300);
        return ((Fragment) workbook.pages.get(workbook.pageTitles.indexOf(title))).getView();
    }

    /** The search icon, then the "searchEvent" HouseholdSearchFragment posts for the group picked. */
    private ScreenFragment pick(String id, String name) throws Exception {
        // The search button adds the search fragment under the tag "AccountSearch", which is read
        // back below.
        workbook.getView().findViewById(R.id.search_button).performClick();
        idle(300);
        ScreenFragment search = (ScreenFragment) activity.getSupportFragmentManager().findFragmentByTag("AccountSearch");
        assertNotNull(search);
        // Carries the three attributes a picked group has; the creator is USER, the signed-in
        // advisor, because the group services refuse a group for a creator other than the
        // session's user.
        ResultMap picked = new ResultMap();
        picked.setAttribute("GROUP_ID", id);
        picked.setAttribute("GROUP_DESCRIPTION", name);
        picked.setAttribute("CREATOR_ID", USER);
        // Posting the node under HouseholdSearchFragment and searchEvent is how a pick reaches the
        // workbook: it reloads for the new group and removes the search fragment, as the first
        // test checks.
        activity.addNode("HouseholdSearchFragment", "searchEvent", picked);
        idle(500);
        // The fragment is returned even though it is gone by now, so callers can still read the
        // extras of its intent.
        return search;
    }

    private ArrayList<Node> recents() {
        // The recents sit in the activity bundle under RECENTS, then GROUP; the first test shows
        // the newest group at index 0.
        return (ArrayList<Node>) activity.getBundle().getNode("RECENTS").getGroup("GROUP").getChildren();
    }

    @Test
    public void aHouseholdOpensOnItsSummaryAndSearchPicksAnother() throws Exception {
        // Setup has already put the activity on HouseHoldScreen and copied the group and creator
        // from the cache into the bundle.
        assertEquals("HouseHoldScreen", activity.currentScreen);
        assertEquals("H100", activity.getBundle().getString("GROUP_ID"));
        assertEquals(USER, activity.getBundle().getString("CREATOR_ID"));
        View summary = workbook.getView();
        // waitFor polls until the flows load; the page text is passed as the message, so a failure
        // shows what was on screen.
        assertTrue(texts(summary), waitFor(() -> texts(summary).contains("IRA CONTRIBUTION")));
        String shown = texts(summary);
        assertTrue(shown, shown.contains("Park Family") && shown.contains("Ellen and James Park") && shown.contains("12 Hudson St")
                && shown.contains("CHECK DEPOSIT") && shown.contains("$7,000.00"));
        // Opening a household puts it at the head of the recents.
        assertEquals("H100", recents().get(0).getAttribute("ID"));

        // A page holds three of the four flows: the list's end, on screen at once, loads the next.
        ((TabHost) summary.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The second inner tab shows the next part of the flow list, with a withdrawal shown as a
        // negative amount.
        assertTrue(texts(summary), waitFor(() -> texts(summary).contains("IRA DISTRIBUTION")));
        assertTrue(texts(summary), texts(summary).contains("ACH WITHDRAWAL") && texts(summary).contains("-$2,000.00"));

        // The location icon starts an ACTION_VIEW intent with the household's address URL-encoded
        // into the query.
        summary.findViewById(R.id.icon_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?q=12%20Hudson%20St%20New%20York%2C%20NY%2010013", map.getDataString());
        // CALL_PHONE is granted first, because the confirmed call is expected to start ACTION_CALL
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        summary.findViewById(R.id.cellPhone).performClick();
        // The call needs a confirming alert; the positive button leads to the tel: intent for the
        // cell number.
        answer("Do you want to make a call?", DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:917-555-0101", call.getDataString());

        // Picking H200 reloads the same summary view in place, so the summary variable stays
        // valid.
        ScreenFragment search = pick("H200", "Brown Household");
        // The search screen is opened with the TAG extra "HH".
        assertEquals("HH", ((ScreenIntent) search.intentFactory).getStringExtra("TAG"));
        assertTrue(texts(summary), waitFor(() -> texts(summary).contains("Tara Brown")));
        // The creator in the bundle is still the signed-in user after the switch.
        assertEquals(USER, activity.getBundle().getString("CREATOR_ID"));
        assertTrue(texts(summary).contains("Brown Household"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AccountSearch"));
        // Two entries, newest first: the picked H200 ahead of H100.
        assertEquals(2, recents().size());
        assertEquals("H200", recents().get(0).getAttribute("ID"));
        assertEquals("H100", recents().get(1).getAttribute("ID"));
    }

    @Test
    public void anotherHouseholdListsOnlyItsOwnMoneyFlows() throws Exception {
        View summary = workbook.getView();
        // H100's flows are awaited first, so the absence check below cannot pass merely because
        // nothing had loaded yet.
        assertTrue(texts(summary), waitFor(() -> texts(summary).contains("IRA CONTRIBUTION")));
        pick("H200", "Brown Household");
        assertTrue(texts(summary), waitFor(() -> texts(summary).contains("WIRE DEPOSIT")));
        // After the switch, neither of H100's flows may remain.
        assertFalse(texts(summary), texts(summary).contains("IRA CONTRIBUTION") || texts(summary).contains("CHECK DEPOSIT"));
    }

    @Test
    public void balancesAndNetWorthAccountsShowAndARowOpensTheAccount() throws Exception {
        // Net worth and the daily balance figures load on the first inner tab.
        View balances = tab("Balances");
        assertTrue(texts(balances), waitFor(() -> texts(balances).contains("$118,346.53")));
        String daily = texts(balances);
        assertTrue(daily, daily.contains("$78,721.03") && daily.contains("$3,925.00") && daily.contains("$25,000.00") && daily.contains("$150.00"));
        ((TabHost) balances.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        assertTrue(texts(balances), waitFor(() -> texts(balances).contains("98,540.15")));
        assertTrue(texts(balances).contains("01/31/2025"));

        // The title must match the spinner entry exactly, parentheses included.
        View accounts = tab("Accounts(Net Worth)");
        assertTrue(texts(accounts), waitFor(() -> texts(accounts).contains("4AB100025")));
        // Long account names are cut off and end in dots.
        assertTrue(texts(accounts), texts(accounts).contains("PARK J TRADITIONAL IRA ROLLOVE.....") && texts(accounts).contains("$46,268.60"));
        // Opening a row switches to AccountsScreen and records that row's account number in the
        // app cache.
        clickRow(accounts, "PARK E");
        assertTrue(waitFor(() -> "AccountsScreen".equals(activity.currentScreen)));
        assertEquals("4AB100017", app().getCacheManager().getCache().getString("LAST_ACCESSED_ACCT"));
        ScreenIntent intent = (ScreenIntent) ((ScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame1)).intentFactory;
        // On the phone a row opens the account at its Balances page, unlike the tablet, which
        // opens Summary.
        assertEquals("Balances", intent.getStringExtra("navigateTo"));
        assertEquals("true", intent.getStringExtra("fake"));
    }

    @Test
    public void aHouseholdWithoutAccountsShowsTheBalancesMessage() throws Exception {
        // The Balances page is opened before the pick, so the page already on screen must refresh
        // for the new group.
        View balances = tab("Balances");
        pick("H900", "Green Household (new)");
        // H900 has no accounts, so a message replaces the balances, and the net worth label is not
        // shown.
        assertTrue(texts(balances), waitFor(() -> texts(balances).contains("Balances are not available")));
        assertTrue(texts(balances), !texts(balances).contains("Net Worth"));
    }

    @Test
    public void holdingsActivityAndProjectedCashShowTheirRows() throws Exception {
        View holdings = tab("Holdings");
        assertTrue(texts(holdings), waitFor(() -> texts(holdings).contains("Mutual Funds")));
        // The expected string has newlines between the texts of neighbouring views, so the label,
        // share and amount must appear in that order.
        assertTrue(texts(holdings), texts(holdings).contains("Equity\n41.0%\n$38,299.00") && texts(holdings).contains("Fixed Income"));
        clickRow(holdings, "Equity");
        // Tapping an asset class opens a dialog fragment listing only that class's positions, so a
        // fund held elsewhere is absent.
        View detail = dialog(activity, "HouseholdHoldingDetailView");
        assertTrue(texts(detail), waitFor(() -> texts(detail).contains("ACME")));
        assertTrue(texts(detail), texts(detail).contains("Equities") && texts(detail).contains("300 Shrs x 52.40")
                && texts(detail).contains("$15,720.00") && !texts(detail).contains("NWGRX"));
        // Back closes the detail dialog before the inner tabs are used again.
        detail.findViewById(R.id.back).performClick();
        idle(300);
        TabHost tabs = holdings.findViewById(android.R.id.tabhost);
        // Inner tab 1 shows the unrealized gain/loss net, loss and gain totals, and inner tab 2
        // shows the projected rows.
        tabs.setCurrentTab(1);
        assertTrue(texts(holdings), waitFor(() -> texts(holdings).contains("$7,659.21")));
        assertTrue(texts(holdings), texts(holdings).contains("$-2,965.00") && texts(holdings).contains("$10,624.21"));
        tabs.setCurrentTab(2);
        assertTrue(texts(holdings), waitFor(() -> texts(holdings).contains("$440.00")));
        assertTrue(texts(holdings), texts(holdings).contains("$-150.00") && texts(holdings).contains("Cedar Health Systems"));

        View activityTab = tab("Activity");
        assertTrue(texts(activityTab), waitFor(() -> texts(activityTab).contains("As of 03/14/2025")));
        String rows = texts(activityTab);
        // Activity rows come in the stub's order, the check deposit ahead of the IRA contribution,
        // and no missing field may print as null.
        assertTrue(rows, rows.contains("CHECK DEPOSIT") && rows.indexOf("CHECK DEPOSIT") < rows.indexOf("IRA CONTRIBUTION"));
        assertTrue(rows, !rows.contains("null"));

        View projected = tab("Projected Cash");
        // Projected income on the first inner tab, and the projected cash flow on the second.
        assertTrue(texts(projected), waitFor(() -> texts(projected).contains("$15,599.80")));
        assertTrue(texts(projected), texts(projected).contains("$475.00") && texts(projected).contains("$124.80"));
        ((TabHost) projected.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        assertTrue(texts(projected), waitFor(() -> texts(projected).contains("$18,809.20")));
        assertTrue(texts(projected).contains("$2,000.00"));
    }

    @Test
    public void projectedCashFlowShowsItsAsOfDateOnTheFirstLoad() throws Exception {
        View projected = tab("Projected Cash");
        ((TabHost) projected.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The Projected Cash page is a HouseholdTabsFragment with its own pages list; the second
        // one holds the cash flow view checked here.
        HouseholdTabsFragment tabs = (HouseholdTabsFragment) workbook.pages.get(workbook.pageTitles.indexOf("Projected Cash"));
        View flow = ((Fragment) tabs.pages.get(1)).getView();
        assertTrue(texts(flow), waitFor(() -> texts(flow).contains("$18,809.20")));
        // The as-of line must appear on the first load of that page, not only after returning to
        // it.
        assertTrue(texts(flow), waitFor(() -> texts(flow).contains("As of 03/14/2025")));
    }

    @Test
    public void aHouseholdWhoseOrdersFitOnePageShowsThem() throws Exception {
        // H200 is picked before Orders is first opened, so the first orders load is for H200,
        // whose orders fit a single page.
        pick("H200", "Brown Household");
        View orders = tab("Orders");
        assertTrue(texts(orders), waitFor(() -> texts(orders).contains("IDXE Index Equity ETF")));
    }

    @Test
    public void anOrdersDetailShowsAFieldTheOrderLacksEmptyNotNull() throws Exception {
        View orders = tab("Orders");
        assertTrue(texts(orders), waitFor(() -> texts(orders).contains("CRNX Coronex Health Co")));
        // Every row laid out: a stop order without a limit price, sales credit or second IP
        OrderDetailFragment detail = openDetail(orders, "CRNX Coronex Health Co");
        // The detail's grid is a list view, laid out in full by openDetail so that every row's
        // text is read.
        String crnx = texts(detail.gridAdapter.listView);
        assertTrue(crnx, crnx.contains("Sales Credit") && !crnx.contains("null"));
        // A market mutual-fund order has no price: its amounts are empty, not 0.00.
        detail.backButton.performClick();
        String fund = texts(openDetail(orders, "NWGRX Northwind Growth Fund A").gridAdapter.listView);
        assertTrue(fund, fund.contains("Net Amount") && !fund.contains("0.00"));
    }

    /** Opens a row's order detail and lays out every row of its grid. */
    private OrderDetailFragment openDetail(View orders, String row) throws Exception {
        // The row opens the detail dialog under "Tab_HouseholdOrderDetail"; its grid adapter and
        // list view are filled only after the reply arrives, so they are polled for.
        clickRow(orders, row);
        dialog(activity, "Tab_HouseholdOrderDetail");
        OrderDetailFragment detail = (OrderDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("Tab_HouseholdOrderDetail");
        assertTrue(waitFor(() -> detail.gridAdapter != null && detail.gridAdapter.listView != null));
        View grid = detail.gridAdapter.listView;
        // A list view creates child views only for the rows that fit; an exact 1080 by 5000
        // measure and layout gives the grid enough height for all its rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        return detail;
    }

    @Test
    public void ordersAreCancelledFromTheirDetailAfterAcknowledgingViolations() throws Exception {
        // Wait for the list, so that the row exists before it is tapped.
        View orders = tab("Orders");
        assertTrue(texts(orders), waitFor(() -> texts(orders).contains("ACME Acme Widgets Inc")));
        clickRow(orders, "ACME Acme Widgets Inc");
        View detail = dialog(activity, "Tab_HouseholdOrderDetail");
        assertTrue(texts(detail), waitFor(() -> texts(detail).contains("Acme Widgets Inc")));
        // The detail shows the order time, its Open status and its location.
        assertTrue(texts(detail), texts(detail).contains("03/12/2025 09:31") && texts(detail).contains("Open"));
        assertTrue(texts(detail), texts(detail).contains("Location\nNYSE"));
        // Cancel asks for confirmation, and then a success alert names the side, quantity, symbol
        // and order key; its negative button closes it.
        detail.findViewById(R.id.id_hh_order_detail_cancel_label).performClick();
        answer("You are about to cancel an order", DialogInterface.BUTTON_POSITIVE);
        answer("Your order to Buy 25 ACME (OD1001) has been cancelled.", DialogInterface.BUTTON_NEGATIVE);
        // After the cancel, the list refreshes with the new status and the detail dialog is
        // removed.
        assertTrue(texts(orders), waitFor(() -> texts(orders).contains("Cancelled")));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Tab_HouseholdOrderDetail"));
        // A plain cancel sends the approval code "00".
        assertEquals("00", HouseholdsHandlers.CANCEL_REQUESTS.get(0).get("ORDER_APPR_CODE"));

        clickRow(orders, "CRNX Coronex Health Co");
        View second = dialog(activity, "Tab_HouseholdOrderDetail");
        assertTrue(texts(second), waitFor(() -> texts(second).contains("Coronex Health Co")));
        second.findViewById(R.id.id_hh_order_detail_cancel_label).performClick();
        answer("You are about to cancel an order", DialogInterface.BUTTON_POSITIVE);
        // The first cancel of CRNX comes back with violations, and this dialog lists them for
        // acknowledgement.
        View violations = dialog(activity, "ViolationView");
        assertTrue(texts(violations), waitFor(() -> texts(violations).contains("SUITABILITY")));
        assertTrue(texts(violations), texts(violations).contains("2 violation(s) need your acknowledgement")
                && texts(violations).contains("Order exceeds 25% of the account"));
        // Acknowledging resends the cancel with the approval code from the refused reply, and this
        // time it succeeds.
        find(violations, "Acknowledge and Submit").performClick();
        answer("Your order to Sell 40 CRNX (OD1002) has been cancelled.", DialogInterface.BUTTON_NEGATIVE);
        // The CRNX order is the newest: its row (status first, then the security) leads the list.
        assertTrue(texts(orders), waitFor(() -> texts(orders).indexOf("Cancelled") >= 0 && texts(orders).indexOf("Cancelled") < texts(orders).indexOf("CRNX Coronex")));
        // Asserted again after the wait so a failure prints the list text.
        assertTrue(texts(orders), texts(orders).indexOf("Cancelled") < texts(orders).indexOf("CRNX Coronex"));
        // Three requests in all: the ACME cancel, CRNX refused with "00", and CRNX resent.
        assertEquals(3, HouseholdsHandlers.CANCEL_REQUESTS.size());
        // The resent request carries the code the refusal returned, not "00", together with the
        // order's key value.
        assertTrue(HouseholdsHandlers.CANCEL_REQUESTS.get(2).toString(), HouseholdsHandlers.CANCEL_REQUESTS.get(2).get("ORDER_APPR_CODE").startsWith("AP"));
        assertEquals("KVOD1002", HouseholdsHandlers.CANCEL_REQUESTS.get(2).get("KEY_VALUE"));
    }
}
