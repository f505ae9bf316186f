/*
 * Opens NotificationsFragment over a logged-in MainActivity with the check deposit flag on and the
 * cash flag off. The tests then drive its switches and the incoming-cash editor,
 * CashBalanceFragment, and check the subscriptions that the stub records in
 * AccountsHandlers.ALERTS under "user/alertCode" keys. When a save must reach the stub, a test
 * polls with waitFor until the key appears. When nothing may be sent, it only idles the looper and
 * asserts that the key is absent. One test rebuilds the editor as after a rotation, and the last
 * one reopens the dialog from the settings screen to read the saved threshold back.
 */
package com.solteto.nxaccounts;

import static com.solteto.nxaccounts.AccountSession.dialogTexts;
import static com.solteto.nxaccounts.AccountSession.find;
import static com.solteto.nxaccounts.AccountSession.loggedIn;
import static com.solteto.nxaccounts.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import app.cashbalance.ui.CashBalanceFragment;
import app.cashbalance.ui.NotificationsFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxdashboard.SettingsView;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.AccountsHandlers;
import stub.StubServer;

/**
 * The alert subscriptions dialog as the settings screens open it (NotificationsFragment with the
 * subscribed flags, tag "Notifications") and its incoming-cash editor (CashBalanceFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class})
public class AlertSettingsTest {
    // Both fields are set again in the setup before every test.
    private MainActivity activity;
    private NotificationsFragment notifications;

    @Before
    public void openNotifications() throws Exception {
        StubServer.start();
        // ALERTS is static in the stub handlers, so it is cleared before the dialog is shown; the
        // absence checks then see only what this test's dialog sends.
        AccountsHandlers.ALERTS.clear();
        activity = loggedIn(null);
        notifications = new NotificationsFragment();
        // The flags are strings and are set before show, which the switch assertion after idle
        // depends on.
        notifications.checkDepositFlag = "true";
        notifications.cashFlag = "false";
        notifications.show(activity.getSupportFragmentManager(), "Notifications");
        // Runs the queued show transaction so the dialog's views exist before they are read.
        AccountSession.idle();
        // Restoring the check deposit switch shows it on without subscribing it again.
        assertTrue(notifications.checkDepositSwitch.isChecked());
        assertNull(AccountsHandlers.ALERTS.get("jsmith/chkDpst"));
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void eachSwitchSubscribesOrUnsubscribesItsAlert() throws Exception {
        notifications.checkRequestSwitch.setChecked(true);
        assertTrue(waitFor(() -> AccountsHandlers.ALERTS.containsKey("jsmith/chkRqst")));
        // A switch turned on records STATUS "S", and one turned off records "U", as the next lines
        // check.
        assertEquals("S", AccountsHandlers.subscription("jsmith", "chkRqst").get("STATUS"));
        notifications.checkDepositSwitch.setChecked(false);
        assertTrue(waitFor(() -> AccountsHandlers.ALERTS.containsKey("jsmith/chkDpst")));
        assertEquals("U", AccountsHandlers.subscription("jsmith", "chkDpst").get("STATUS"));
        // The dialog's texts serve as the failure message, so a failing run shows what was on
        // screen.
        assertTrue(dialogTexts(), !dialogTexts().contains("Unknown alert") && !dialogTexts().contains("expired"));
    }

    @Test
    public void anAmountOfOnlyADecimalPointSendsNothingAndTheEditorOpensAgain() throws Exception {
        notifications.cashBalanceLayout.performClick();
        AccountSession.idle();
        CashBalanceFragment cash = find(activity, CashBalanceFragment.class);
        cash.enableSwitch.setChecked(true);
        // An amount of only a decimal point is not a number. The save sends nothing, and the input
        // is left empty.
        cash.amountInput.setText(".");
        cash.saveButton.performClick();
        AccountSession.idle();
        assertNull(AccountsHandlers.ALERTS.get("jsmith/incomingCash"));
        assertEquals("", cash.amountInput.getText().toString());

        // Dismissed and opened again from the layout, to check that the editor still resumes after
        // the refused save.
        cash.dismiss();
        notifications.cashBalanceLayout.performClick();
        AccountSession.idle();
        assertTrue(find(activity, CashBalanceFragment.class).isResumed());
        // Built again as after a rotation, the editor still opens and saves.
        cash = AccountSession.restored(find(activity, CashBalanceFragment.class));
        cash.enableSwitch.setChecked(true);
        cash.amountInput.setText("250");
        // No idle after this click: waitFor runs the looper while it polls.
        cash.saveButton.performClick();
        assertTrue(waitFor(() -> AccountsHandlers.ALERTS.containsKey("jsmith/incomingCash")));
        assertEquals("250", AccountsHandlers.subscription("jsmith", "incomingCash").get("VALUE"));
    }

    @Test
    public void incomingCashNeedsAPercentageUpToAHundred() throws Exception {
        notifications.cashBalanceLayout.performClick();
        AccountSession.idle();
        CashBalanceFragment cash = find(activity, CashBalanceFragment.class);
        cash.enableSwitch.setChecked(true);
        ((TabHost) cash.getView().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        cash.amountInput.setText("150");
        cash.saveButton.performClick();
        // 150 is over 100, so the editor shows the range message and nothing reaches the stub.
        assertTrue(waitFor(() -> dialogTexts().contains("Enter a percentage between 0 and 100.")));
        assertNull(AccountsHandlers.ALERTS.get("jsmith/incomingCash"));

        notifications.cashBalanceLayout.performClick();
        AccountSession.idle();
        // Looked up again, because opening from the layout may have produced a new editor
        // instance.
        CashBalanceFragment again = find(activity, CashBalanceFragment.class);
        again.enableSwitch.setChecked(true);
        ((TabHost) again.getView().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        again.amountInput.setText("20");
        again.saveButton.performClick();
        assertTrue(waitFor(() -> AccountsHandlers.ALERTS.containsKey("jsmith/incomingCash")));
        Map<String, String> cashAlert = AccountsHandlers.subscription("jsmith", "incomingCash");
        assertEquals("BY_PCT", cashAlert.get("MEASURE"));
        assertEquals("20", cashAlert.get("VALUE"));
        // After the save, the dialog's summary shows the value with a percent sign: 20 becomes
        // "20%".
        assertEquals("20%", notifications.cashBalanceText.getText().toString());

        // The settings read the saved threshold back.
        notifications.dismiss();
        AccountSession.open(activity, "SettingsScreen");
        // The settings screen sits in R.id.frame1. Its onClick with the notifications layout opens
        // the dialog as a tap would.
        SettingsView settings = (SettingsView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        settings.onClick(settings.notificationsLayout);
        // find is checked for null first because the dialog may not be added yet on early polls.
        assertTrue(waitFor(() -> find(activity, NotificationsFragment.class) != null && find(activity, NotificationsFragment.class).isResumed()));
        assertEquals("20%", find(activity, NotificationsFragment.class).cashBalanceText.getText().toString());
    }
}
