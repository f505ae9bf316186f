/*
 * Runs the tablet layout, forced by the landscape 1280x800dp qualifier, through the dashboard's
 * tiles, the drawer's dialogs, the message flip pages, settings, contacts and alerts against
 * StubServer. The dashboard opens market indices as a tagged dialog and messages as a separate
 * FlipViewActivity. In settings, contacts and alerts, details are drawn beside the list: in the
 * settings page's own fragment manager, in the accounts detailLayout and in the alerts fragment's
 * view. Screens are opened by name through DashSession, and checks on served text come after a
 * wait for that text.
 */
package com.solteto.nxdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxmyday.FlipViewActivity;
import com.solteto.nxmyday.ContactsWB;
import com.solteto.nxmyday.MktIndicesWBView;
import com.solteto.nxmyday.TabAlertsWBView;

import alerts.fyi.AccountsFragment;
import alerts.fyi.AlertsFragment;
import alerts.fyi.MarketIndicesFragment;

import app.myday.AlertSettingsFragment;
import app.myday.MyDayFragment;
import app.myday.PasswordDialogFragment;
import app.myday.SecuritySettingsFragment;
import app.myday.SettingsWebFragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** The tablet forms: the dashboard's tiles, the drawer's dialogs, the message flip pages, settings, contacts and alerts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabletTest {

    /**
     * Runs once, after all tests, so the server serves the whole class and is stopped only at the
     * end.
     */
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void theTabletDashboardShowsTheWideTilesAndTheDrawerOpensTheTabletDialogs() throws Exception {
        MainActivity activity = DashSession.start();
        DashSession.open(activity, "DashBoardScreen");
        // The wait on this text gates the checks that follow. Its message names the text if it
        // never appears.
        assertTrue("4 New Messages", DashSession.waitFor(() -> DashSession.screenTexts(activity).contains("4 New Messages")));
        String screen = DashSession.screenTexts(activity);
        // Newlines separate consecutive texts, so the account label, count and "All Accounts" must
        // appear next to each other in that order.
        assertTrue(screen, screen.contains("Market Indices") && screen.contains("4AB/ALL/ALL\n10\nAll Accounts"));
        // Each item of My Day's grid is a row of three tiles: the three rows stand one under another.
        RecyclerView tiles = DashSession.find(activity, MyDayFragment.TileGridFragment.class).recyclerView;
        assertEquals(3, tiles.getChildCount());
        // Equal left edges for the first and third rows, and a greater top for the third row than
        // the second, show the rows are stacked rather than laid side by side.
        assertTrue(tiles.getChildAt(0).getLeft() == tiles.getChildAt(2).getLeft() && tiles.getChildAt(2).getTop() > tiles.getChildAt(1).getTop());
        NavigationMenu menu = (NavigationMenu) frame(activity, R.id.frame2);
        // groupChildren maps a group title to the labels of its children.
        assertTrue(menu.groupChildren.get("My Day").contains("Clock"));
        // Child 3 of group 1 opens market indices as a dialog tagged MarketIndicesView.
        DashSession.clickChild(menu, 1, 3);
        assertTrue("S&P 500", DashSession.waitFor(() -> DashSession.dialogTexts().contains("S&P 500")));
        MarketIndicesFragment indices = (MarketIndicesFragment) activity.getSupportFragmentManager().findFragmentByTag("MarketIndicesView");
        // closeButton removes the dialog, and idle lets the removal finish before the tag lookup
        // is expected to give null.
        indices.closeButton.performClick();
        DashSession.idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MarketIndicesView"));

        // Child 0 of the same group starts FlipViewActivity. peekNextStartedActivity is polled
        // without taking the intent off the queue, and getNextStartedActivity takes it afterwards.
        DashSession.clickChild(menu, 1, 0);
        assertTrue("started activity", DashSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent flip = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlipViewActivity.class.getName(), flip.getComponent().getClassName());
        // The started intent is replayed through Robolectric.buildActivity, and setup brings the
        // activity to a resumed, visible state so its pages can be read.
        FlipViewActivity pages = Robolectric.buildActivity(FlipViewActivity.class, flip).setup().get();
        String first = DashSession.texts(pages.pager.getCurrentView());
        assertTrue(first, first.contains("New account approved") && first.contains("Check deposit received"));
        // showNext moves to the second page, which holds the other two messages.
        pages.pager.showNext();
        String second = DashSession.texts(pages.pager.getCurrentView());
        assertTrue(second, second.contains("Platform maintenance") && second.contains("Welcome back"));

        // Opening the same indices as a full screen puts a MktIndicesWBView in frame1.
        DashSession.open(activity, "MarketIndicesScreen");
        DashSession.waitFor(() -> DashSession.screenTexts(activity).contains("S&P 500"));
        assertTrue(DashSession.screenTexts(activity), frame(activity, R.id.frame1) instanceof MktIndicesWBView && DashSession.screenTexts(activity).contains("S&P 500"));
    }

    /**
     * The proposals tile is found by its view tag, which equals the name of the screen it opens.
     */
    @Test
    public void myPracticeShowsTheProposalsTileThatOpensTheProposals() throws Exception {
        MainActivity activity = DashSession.start();
        DashSession.open(activity, "DashBoardScreen");
        assertTrue(DashSession.screenTexts(activity), DashSession.waitFor(() -> DashSession.screenTexts(activity).contains("All Accounts")));
        View proposals = activity.getWindow().getDecorView().findViewWithTag("ProposalsScreen");
        assertNotNull(DashSession.screenTexts(activity), proposals);
        proposals.performClick();
        assertTrue(activity.currentScreen, DashSession.waitFor(() -> "ProposalsScreen".equals(activity.currentScreen)));
    }

    @Test
    public void tabletSettingsShowTheNotificationsAndTheSecurityPanelBesideTheList() throws Exception {
        MainActivity activity = DashSession.start();
        DashSession.open(activity, "SettingsScreen");
        SettingsWorkBookView book = (SettingsWorkBookView) frame(activity, R.id.frame1);
        // The first page of the settings workbook is the alert settings page. Its
        // notificationSettings child is added asynchronously, hence the wait.
        AlertSettingsFragment page = (AlertSettingsFragment) book.pages.get(0);
        assertTrue("notification settings", DashSession.waitFor(() -> page.notificationSettings.isAdded()));
        // The flag is held as text, so it is compared with the string "true".
        assertEquals("true", page.notificationSettings.accountOpeningFlag);
        page.settingsView.onClick(page.settingsView.securityLayout);
        DashSession.idle(500);
        PasswordDialogFragment password = (PasswordDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VerifyPasswordView");
        password.passwordInput.setText("Smith!1a");
        password.okButton.performClick();
        // After the right password, the security panel is added as the page's
        // notificationsFragment field, which holds a SecuritySettingsFragment.
        assertTrue("security panel", DashSession.waitFor(() -> page.notificationsFragment.isAdded()));
        SecuritySettingsFragment security = page.notificationsFragment;
        security.onClick(security.otpCodeView);
        DashSession.idle(500);
        // The web page takes the place inside notifications_view of the page's fragment manager,
        // so it is found there by id rather than by a dialog tag.
        Fragment web = page.getFragmentManager().findFragmentById(R.id.notifications_view);
        assertTrue(String.valueOf(web), web instanceof SettingsWebFragment);
    }

    /**
     * Clicking an account fills detailLayout beside the grid with its household name, contact
     * email and account type.
     */
    @Test
    public void tabletContactsShowTheAccountsDetailsBesideTheList() throws Exception {
        MainActivity activity = DashSession.start();
        DashSession.open(activity, "ContactsScreen");
        ContactsWB book = (ContactsWB) frame(activity, R.id.frame1);
        // Tab 0 of the contacts workbook is the accounts fragment.
        AccountsFragment accounts = (AccountsFragment) book.tabFragments.get(0);
        assertTrue("4AB100025", DashSession.waitFor(() -> accounts.accountGrid != null && DashSession.rowOf(accounts.accountGrid, "acctNum", "4AB100025") >= 0));
        accounts.accountGrid.onRowClicked(DashSession.rowOf(accounts.accountGrid, "acctNum", "4AB100025"));
        assertTrue("Park Family", DashSession.waitFor(() -> DashSession.texts(accounts.detailLayout).contains("Park Family")));
        String panel = DashSession.texts(accounts.detailLayout);
        assertTrue(panel, panel.contains("james.park@mail.example") && panel.contains("Traditional IRA"));
    }

    /**
     * The FYI path goes from type to account, as on the phone, and the item's amount and the "Call
     * Amount" label are then read from the alerts fragment's own view.
     */
    @Test
    public void tabletAlertsShowTheItemDetailsBesideTheAccounts() throws Exception {
        MainActivity activity = DashSession.start();
        DashSession.open(activity, "AlertsScreen");
        TabAlertsWBView book = (TabAlertsWBView) frame(activity, R.id.frame1);
        AlertsFragment alerts = (AlertsFragment) book.tabFragments.get(0);
        alerts.onClick(alerts.gotoFyiView);
        assertTrue("MRGC", DashSession.waitFor(() -> alerts.summaryGrid != null && DashSession.rowOf(alerts.summaryGrid, "ifaTypeCode", "MRGC") >= 0));
        alerts.summaryGrid.onRowClicked(DashSession.rowOf(alerts.summaryGrid, "ifaTypeCode", "MRGC"));
        assertTrue("4AB100017", DashSession.waitFor(() -> alerts.accountsGrid != null && DashSession.rowOf(alerts.accountsGrid, "accNumber", "4AB100017") >= 0));
        alerts.accountsGrid.onRowClicked(DashSession.rowOf(alerts.accountsGrid, "accNumber", "4AB100017"));
        assertTrue("$1,250.00", DashSession.waitFor(() -> DashSession.texts(alerts.getView()).contains("$1,250.00")));
        assertTrue(DashSession.texts(alerts.getView()).contains("Call Amount"));
    }

    /**
     * Returns the fragment in the given container, or null when the container holds none.
     */
    private static Fragment frame(MainActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }
}
