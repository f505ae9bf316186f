package com.solteto.nxmyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxdashboard.DashTablet;
import com.solteto.nxdashboard.NavigationMenu;
import com.solteto.nxdashboard.SettingsWorkBookView;

import alerts.fyi.AccountsFragment;
import alerts.fyi.AlertsFragment;

import app.myday.AlertSettingsFragment;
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

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void theTabletDashboardShowsTheWideTilesAndTheDrawerOpensTheTabletDialogs() throws Exception {
        MainActivity activity = DashTablet.start();
        DashTablet.open(activity, "DashBoardScreen");
        DashTablet.waitFor(() -> DashTablet.screenTexts(activity).contains("4 New Messages"));
        String screen = DashTablet.screenTexts(activity);
        assertTrue(screen, screen.contains("Market Indices") && screen.contains("4AB/ALL/ALL\n5\nAll Accounts"));
        NavigationMenu menu = (NavigationMenu) frame(activity, R.id.frame2);
        assertTrue(menu.groupChildren.get("My Day").contains("Clock"));
        DashTablet.clickChild(menu, 1, 3);
        DashTablet.waitFor(() -> DashTablet.dialogTexts().contains("S&P 500"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MarketIndicesView"));

        DashTablet.clickChild(menu, 1, 0);
        DashTablet.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent flip = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlipViewActivity.class.getName(), flip.getComponent().getClassName());
        FlipViewActivity pages = Robolectric.buildActivity(FlipViewActivity.class, flip).setup().get();
        String first = DashTablet.texts(pages.pager.getCurrentView());
        assertTrue(first, first.contains("New account approved") && first.contains("Check deposit received"));
        pages.pager.showNext();
        String second = DashTablet.texts(pages.pager.getCurrentView());
        assertTrue(second, second.contains("Platform maintenance") && second.contains("Welcome back"));
    }

    @Test
    public void tabletSettingsShowTheNotificationsAndTheSecurityPanelBesideTheList() throws Exception {
        MainActivity activity = DashTablet.start();
        DashTablet.open(activity, "SettingsScreen");
        SettingsWorkBookView book = (SettingsWorkBookView) frame(activity, R.id.frame1);
        AlertSettingsFragment page = (AlertSettingsFragment) book.pages.get(0);
        DashTablet.waitFor(() -> page.notificationSettings.isAdded());
        assertEquals("true", page.notificationSettings.accountOpeningFlag);
        page.settingsView.onClick(page.settingsView.securityLayout);
        DashTablet.idle(500);
        PasswordDialogFragment password = (PasswordDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VerifyPasswordView");
        password.passwordInput.setText("Advisor!1a");
        password.okButton.performClick();
        DashTablet.waitFor(() -> page.notificationsFragment.isAdded());
        SecuritySettingsFragment security = page.notificationsFragment;
        security.onClick(security.otpCodeView);
        DashTablet.idle(500);
        Fragment web = page.getFragmentManager().findFragmentById(R.id.notifications_view);
        assertTrue(String.valueOf(web), web instanceof SettingsWebFragment);
    }

    @Test
    public void tabletContactsShowTheAccountsDetailsBesideTheList() throws Exception {
        MainActivity activity = DashTablet.start();
        DashTablet.open(activity, "ContactsScreen");
        ContactsWB book = (ContactsWB) frame(activity, R.id.frame1);
        AccountsFragment accounts = (AccountsFragment) book.tabFragments.get(0);
        DashTablet.waitFor(() -> accounts.accountGrid != null && DashTablet.rowOf(accounts.accountGrid, "acctNum", "4AB100025") >= 0);
        accounts.accountGrid.onRowClicked(DashTablet.rowOf(accounts.accountGrid, "acctNum", "4AB100025"));
        DashTablet.waitFor(() -> DashTablet.texts(accounts.detailLayout).contains("Park Family"));
        String panel = DashTablet.texts(accounts.detailLayout);
        assertTrue(panel, panel.contains("james.park@mail.example") && panel.contains("Traditional IRA"));
    }

    @Test
    public void tabletAlertsShowTheItemDetailsBesideTheAccounts() throws Exception {
        MainActivity activity = DashTablet.start();
        DashTablet.open(activity, "AlertsScreen");
        TabAlertsWBView book = (TabAlertsWBView) frame(activity, R.id.frame1);
        AlertsFragment alerts = (AlertsFragment) book.tabFragments.get(0);
        alerts.onClick(alerts.gotoFyiView);
        DashTablet.waitFor(() -> alerts.summaryGrid != null && DashTablet.rowOf(alerts.summaryGrid, "ifaTypeCode", "MRGC") >= 0);
        alerts.summaryGrid.onRowClicked(DashTablet.rowOf(alerts.summaryGrid, "ifaTypeCode", "MRGC"));
        DashTablet.waitFor(() -> alerts.accountsGrid != null && DashTablet.rowOf(alerts.accountsGrid, "accNumber", "4AB100017") >= 0);
        alerts.accountsGrid.onRowClicked(DashTablet.rowOf(alerts.accountsGrid, "accNumber", "4AB100017"));
        DashTablet.waitFor(() -> DashTablet.texts(alerts.getView()).contains("$1,250.00"));
        assertTrue(DashTablet.texts(alerts.getView()).contains("Call Amount"));
    }

    private static Fragment frame(MainActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }
}
