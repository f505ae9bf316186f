/*
 * Drives the tablet household workbook under Robolectric, with a landscape 1280 by 800 dp
 * configuration, against the stub server. Each test starts signed in with household H100 open, and
 * tab picks a page by position, because tabHost and tabFragments share indexes. The chart helper
 * checks that a frame holds a ChartView. The meeting-mode test enters that mode from the options
 * menu, then leaves it through a password prompt that is typed into and confirmed. The stub is
 * stopped once after the class.
 */
package com.solteto.nxhouseholds;

import static com.solteto.nxhouseholds.HouseholdSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.chart.ChartView;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxaccounts.PlatformTabHost;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.LoginHandlers;
import stub.StubServer;

/** The tablet household workbook (Tab_HouseHoldWorkbookView): its tabs, charts and meeting mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class})
public class HouseholdTabletTest {
    private MainActivity activity;
    private Tab_HouseHoldWorkbookView workbook;

    @Before
    public void openParkFamily() throws Exception {
        activity = start();
        openHousehold(activity, "H100", "Park Family");
        workbook = (Tab_HouseHoldWorkbookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    private View tab(int index) throws Exception {
        // Indexes used here: 0 summary, 1 balances, 2 holdings, 4 orders, 5 projected cash; idling
        // lets the switch attach the fragment before its view is read.
        workbook.tabHost.setCurrentTab(index);
        idle(300);
        return ((Fragment) workbook.tabFragments.get(index)).getView();
    }

    /** The chart ChartView put into the frame with this id, or null. */
    private static ChartView chart(View page, int frame) {
        ViewGroup group = page.findViewById(frame);
        // Only the frame's first child is looked at; an empty frame or any other view gives null.
        return group.getChildCount() > 0 && group.getChildAt(0) instanceof ChartView ? (ChartView) group.getChildAt(0) : null;
    }

    @Test
    public void tabsShowTheirChartsAndValuesAndABalanceRowOpensTheAccount() throws Exception {
        View balances = tab(1);
        // Text and chart are awaited together, since the chart enters its frame separately from
        // the values.
        assertTrue(texts(balances), waitFor(() -> texts(balances).contains("$118,346.53") && chart(balances, R.id.balancesChartContainer) != null));
        assertTrue(texts(balances), texts(balances).contains("$15,000.00"));
        View holdings = tab(2);
        assertTrue(texts(holdings), waitFor(() -> texts(holdings).contains("As of 03/14/2025") && chart(holdings, R.id.id_householdholdingChartContainer1) != null));
        assertTrue(texts(holdings), texts(holdings).contains("UNREALIZED GAIN/LOSS") && texts(holdings).contains("Mutual Funds"));
        View projected = tab(5);
        assertTrue(texts(projected), waitFor(() -> texts(projected).contains("$18,809.20")));
        assertTrue(texts(projected), texts(projected).contains("$15,599.80"));

        View summary = tab(0);
        assertTrue(texts(summary), waitFor(() -> texts(summary).contains("PARK E") && chart(summary, R.id.tab_chart) != null));
        assertTrue(texts(summary), texts(summary).contains("Ellen and James Park") && texts(summary).contains("$72,077.94")
                && texts(summary).contains("CHECK DEPOSIT"));
        // The summary chart's series has 4 points.
        assertEquals(4, chart(summary, R.id.tab_chart).series.points.size());
        clickRow(summary, "PARK E");
        assertTrue(activity.currentScreen, waitFor(() -> "AccountsScreen".equals(activity.currentScreen)));
        ScreenFragment account = (ScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        // On the tablet, a balance row opens the account at Summary, while the phone opens it at
        // Balances.
        assertEquals("Summary", ((ScreenIntent) account.intentFactory).getStringExtra("navigateTo"));
    }

    @Test
    public void anotherHouseholdsSummaryListsOnlyItsAccounts() throws Exception {
        View summary = tab(0);
        assertTrue(texts(summary), waitFor(() -> texts(summary).contains("PARK E")));
        // The same pick the phone test posts: the search button is pressed, then a searchEvent
        // node with the group id, description and creator.
        workbook.searchButton.performClick();
        idle(300);
        ResultMap picked = new ResultMap();
        picked.setAttribute("GROUP_ID", "H200");
        picked.setAttribute("GROUP_DESCRIPTION", "Brown Household");
        picked.setAttribute("CREATOR_ID", USER);
        activity.addNode("HouseholdSearchFragment", "searchEvent", picked);
        assertTrue(texts(summary), waitFor(() -> texts(summary).contains("BROWN T")));
        assertFalse(texts(summary), texts(summary).contains("PARK E"));
    }

    @Test
    public void ordersListTheHouseholdsOrdersByMonth() throws Exception {
        View orders = tab(4);
        assertTrue(texts(orders), waitFor(() -> texts(orders).contains("Acme Widgets Inc")));
        // Orders are grouped under a month heading.
        assertTrue(texts(orders), texts(orders).contains("March 2025"));
    }

    @Test
    public void meetingModeLocksUntilThePasswordIsTyped() throws Exception {
        // The options menu is created later than the fragment, so the test waits for it before
        // clicking an item.
        assertTrue(waitFor(() -> workbook.menu != null));
        shadowOf(activity).clickMenuItem(R.id.meeting_mode);
        idle(300);
        // Meeting mode is stored in the bundle as the string "true"; the heading changes, the
        // search button becomes invisible and the exit item is shown.
        assertEquals("true", activity.getBundle().getString("isMeetingMode"));
        assertEquals("Presentation in Progress...", workbook.headingView.getText().toString());
        assertEquals(View.INVISIBLE, workbook.searchButton.getVisibility());
        assertTrue(workbook.menu.findItem(R.id.exit_meeting_mode).isVisible());
        // The feature log fills asynchronously; the newest entry must be MEETING_MODE.
        waitFor(() -> !LoginHandlers.FEATURE_LOG.isEmpty());
        assertEquals("MEETING_MODE", LoginHandlers.FEATURE_LOG.get(LoginHandlers.FEATURE_LOG.size() - 1).get("FEATURE_ID"));

        shadowOf(activity).clickMenuItem(R.id.exit_meeting_mode);
        // A wrong password leaves meeting mode on and shows an error in a dialog.
        typePassword("not-it");
        assertEquals("true", activity.getBundle().getString("isMeetingMode"));
        assertTrue(dialogTexts(), dialogTexts().contains("Please enter your valid password"));
        // The session helper's PASSWORD is what the signed-in login was set up with, so it
        // unlocks.
        typePassword(PASSWORD);
        assertEquals("false", activity.getBundle().getString("isMeetingMode"));
        assertEquals("Households", workbook.headingView.getText().toString());
        assertEquals(View.VISIBLE, workbook.searchButton.getVisibility());
    }

    /** Types into the (latest) exit prompt and presses Done. */
    private static void typePassword(String password) throws Exception {
        // Prompts from earlier tries stay in the shown-dialog list, so the loop keeps the last one
        // that is showing and has the exit title.
        idle(200);
        AlertDialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && "Enter your NetX360 password to exit".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                prompt = (AlertDialog) dialog;
            }
        }
        assertNotNull(dialogTexts(), prompt);
        // The password field is the first child of the prompt's custom view area.
        ViewGroup content = (ViewGroup) prompt.findViewById(android.R.id.custom);
        ((EditText) content.getChildAt(0)).setText(password);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }
}
