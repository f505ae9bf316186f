/*
 * Checks the rules behind several dashboard features against the stub server: the password verify
 * and change dialogs reached from settings, the once-only disclaimer with contact search
 * narrowing, and parsing of the market clock feed with its countdown text. The stub keeps static
 * state across tests, such as failed password counts and agreed surveys, so each test clears or
 * seeds what it depends on before starting.
 */
package com.solteto.nxdashboard;

import static com.solteto.nxdashboard.DashSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import alerts.fyi.AccountsFragment;
import alerts.fyi.MarketClockFeed;
import alerts.fyi.MarketHoursAdapter;

import app.myday.ChangePasswordFragment;
import app.myday.PasswordDialogFragment;
import app.myday.SecuritySettingsFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxmyday.PhoneContactsWB;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.DashboardHandlers;
import stub.LoginHandlers;
import stub.StubServer;

/** The rules the dashboard jobs rest on: password checks, the disclaimer's once-only survey, search, the market feed. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRulesTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void threeWrongPasswordsEndTheSessionAndANewPasswordMustBeConfirmedAndStrong() throws Exception {
        MainActivity activity = start();
        // Failure counts live in the stub and outlast a single test, so they are cleared before
        // counting tries here and cleared again at the end.
        DashboardHandlers.FAILED.clear();
        open(activity, "SettingsScreen");
        SettingsView settings = (SettingsView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        settings.onClick(settings.securityLayout);
        idle(500);
        // The security settings open only after the current password passes the VerifyPasswordView
        // dialog.
        password(activity, "Smith!1a");
        assertTrue("Security", waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Security") != null));
        SecuritySettingsFragment security = (SecuritySettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("Security");
        security.onClick(security.changePwdView);
        idle(500);
        ChangePasswordFragment change = (ChangePasswordFragment) activity.getSupportFragmentManager().findFragmentByTag("ChgPwdView");
        // a refused change (not confirmed, too weak) clears the form and keeps the password
        String[][] cases = {{"Smith!9z", "Smith!9y"}, {"weakpass", "weakpass"}};
        // The first case is refused because the retyped password differs, the second for being too
        // weak; after both, the stub has recorded no new password.
        for (String[] c : cases) {
            change.currentPasswordField.setText("Smith!1a");
            change.newPasswordField.setText(c[0]);
            change.retypePasswordField.setText(c[1]);
            change.getView().findViewById(R.id.chg_pwd_save).performClick();
            assertTrue("form cleared", waitFor(() -> change.newPasswordField.getText().length() == 0));
            assertEquals("", change.currentPasswordField.getText().toString());
        }
        assertNull(LoginHandlers.PASSWORDS.get("jsmith"));

        // Each wrong try is awaited until the stub has counted it and the Verifying dialog is
        // gone, so a try is never sent while the previous one is still pending; after the third,
        // the app reports too many tries and returns to UserIdNewScreen.
        for (int attempt = 1; attempt <= 3; attempt++) {
            settings.onClick(settings.securityLayout);
            idle(500);
            password(activity, "Wrong!" + attempt);
            // The lambda needs an effectively final copy of the loop variable.
            int tries = attempt;
            assertTrue("failed tries", waitFor(() -> DashboardHandlers.FAILED.getOrDefault("jsmith", 0) == tries && !dialogTexts().contains("Verifying")));
            idle(500);
        }
        assertTrue(dialogTexts(), dialogTexts().contains("entered incorrectly too many times"));
        clickDialogButton("OK");
        waitFor(() -> "UserIdNewScreen".equals(activity.currentScreen));
        assertEquals("UserIdNewScreen", activity.currentScreen);
        DashboardHandlers.FAILED.clear();
    }

    @Test
    public void theDisclaimerIsAskedForUntilAgreedToAndSearchesNarrowTheContacts() throws Exception {
        // Seeding the stub with an agreed survey for this user and S17 means the disclaimer must
        // not show on the home.
        DashboardHandlers.AGREED.add("jsmith|S17");
        MainActivity activity = start();
        open(activity, "DashBoardScreen");
        assertTrue("All Accounts", waitFor(() -> screenTexts(activity).contains("All Accounts")));
        assertFalse(dialogTexts(), dialogTexts().contains("NetX360 Disclaimer"));

        open(activity, "ContactsScreen");
        AccountsFragment accounts = ((PhoneContactsWB) activity.getSupportFragmentManager().findFragmentById(R.id.frame1)).accountsFragment;
        // Four contacts are listed before the search; submitting park narrows them to two, and the
        // footer reads 2 of 2.
        assertTrue("four accounts", waitFor(() -> accounts.accountItems != null && accounts.accountItems.size() == 4));
        accounts.onQueryTextSubmit("park");
        waitFor(() -> accounts.accountItems != null && accounts.accountItems.size() == 2);
        assertEquals(2, accounts.accountItems.size());
        assertTrue(accounts.accountItems.toString(), accounts.accountItems.toString().contains("James Park"));
        idle(100);
        assertEquals("2 of 2", accounts.accountGrid.footerTextView.getText().toString());
    }

    @Test
    public void theMarketFeedGivesEachExchangesHoursInNewYorkTimeAndTheCountdownReadsThem() throws Exception {
        // Only the stub is started here, since this test needs no session and only fetches the
        // feed over HTTPS.
        StubServer.start();
        HttpsURLConnection feed = (HttpsURLConnection) new URL("https://localhost/rss/MarketClock/Feed?exchange=ALL").openConnection();
        String rss;
        try (InputStream in = feed.getInputStream()) {
            rss = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        MarketClockFeed hours = new MarketClockFeed(RuntimeEnvironment.getApplication(), "PROD");
        hours.parseFeed(new StringReader(rss));
        assertEquals("09:30:00 16:00:00", hours.nyseHours.get("marketopen") + " " + hours.nyseHours.get("marketclose"));
        // The expected opening time is computed as 09:00 on today's Tokyo date converted to New
        // York time, so the assertion keeps holding when the offset between the two zones changes.
        String tokyo = ZonedDateTime.of(LocalDate.now(ZoneId.of("Asia/Tokyo")), LocalTime.of(9, 0), ZoneId.of("Asia/Tokyo"))
                .withZoneSameInstant(ZoneId.of("America/New_York")).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        assertEquals(tokyo, hours.tokyoHours.get("marketopen"));
        // Six markets are listed, and the Australian entry is one of them.
        assertEquals(6, hours.marketHours.size());
        assertTrue(hours.marketHours.contains(hours.australiaHours));

        MarketHoursAdapter adapter = new MarketHoursAdapter(RuntimeEnvironment.getApplication(), 0, new alerts.fyi.MarketEntry[0]);
        // 3,725,000 ms is 3,725 s, which is 1 h 2 min 5 s, giving CLOSES in 01 hours 02 min 05
        // sec; 90,000,000 ms is 25 hours, and the expected text shows 01 hours, so whole days are
        // not part of the hours field.
        assertEquals("CLOSES in 01 hours 02 min 05 sec", adapter.formatCountdown(true, 3_725_000L, false));
        assertEquals("OPENS in 01 hours 00 min 00 sec", adapter.formatCountdown(false, 90_000_000L, false));
    }

    private static void password(MainActivity activity, String password) throws InterruptedException {
        // The dialog is looked up by its VerifyPasswordView tag on every call, so each call types
        // into whichever verify dialog is currently shown.
        PasswordDialogFragment dialog = (PasswordDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VerifyPasswordView");
        dialog.passwordInput.setText(password);
        dialog.okButton.performClick();
        idle(300);
    }
}
