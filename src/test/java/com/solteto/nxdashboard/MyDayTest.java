/*
 * Runs the phone layouts of the My Day features against StubServer: the settings (notifications,
 * the password check, the remembered device, security questions and a password change), market
 * indices, the communication center, feedback, contacts with households, and FYI items. Each test
 * starts a session, opens a screen by name and reaches fragments by container id or tag through
 * the frame and tagged helpers. Effects on the server side are read from static collections on the
 * handler classes and StubServer, such as ALERTS, DEVICES, PASSWORDS, READ, RECEIVED and SESSIONS.
 * Several tests clear, copy or note the size of these collections before acting, so the counts
 * they check cover only their own calls.
 */
package com.solteto.nxdashboard;

import static com.solteto.nxdashboard.DashSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import alerts.fyi.AccountsFragment;
import alerts.fyi.AlertsFragment;
import alerts.fyi.FeedbackFormFragment;
import alerts.fyi.HouseholdAccountsFragment;
import alerts.fyi.HouseholdDetailFragment;
import alerts.fyi.HouseholdFragment;
import alerts.fyi.MessageCenterPopupFragment;

import app.cashbalance.ui.NotificationsFragment;
import app.myday.ChangePasswordFragment;
import app.myday.PasswordDialogFragment;
import app.myday.SecuritySettingsFragment;
import app.myday.SettingsWebFragment;
import app.ui.section.ConfigSectionFragment;

import com.solteto.nxmyday.AlertsWBView;
import com.solteto.nxmyday.PhoneContactsWB;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.AccountsHandlers;
import stub.DashboardHandlers;
import stub.LoginHandlers;
import stub.StubServer;

/** The My Day jobs on a phone: settings, market indices, messages, contacts, FYI and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyDayTest {

    /**
     * Runs once, after all tests of the class, so StubServer serves every test and is stopped only
     * at the end.
     */
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /**
     * This test walks the settings in one session: notifications, a wrong and then a right
     * password, the remember-device switch, security questions, a password change, and finally a
     * fresh launch that must skip the passcode step.
     */
    @Test
    public void settingsShowTheAlertSubscriptionsAndTheSecuritySettingsBehindThePassword() throws Exception {
        // ALERTS is emptied first so subscriptions left by an earlier test cannot change the flags
        // read below.
        AccountsHandlers.ALERTS.clear();
        MainActivity activity = start();
        open(activity, "SettingsScreen");
        SettingsView settings = (SettingsView) frame(activity, R.id.frame1);
        // onClick is given the layout field itself, the same path a tap takes. The Notifications
        // dialog is added asynchronously, hence the wait on its tag.
        settings.onClick(settings.notificationsLayout);
        assertTrue("Notifications", waitFor(() -> tagged(activity, "Notifications") != null));
        NotificationsFragment notifications = (NotificationsFragment) tagged(activity, "Notifications");
        // The four flags are joined into one string, so a single failure message shows every
        // value.
        assertEquals("true false true true", notifications.accountOpeningFlag + " " + notifications.checkRequestFlag + " "
                + notifications.checkDepositFlag + " " + notifications.cashFlag);
        // The bundle keeps the threshold as the bare number, while the dialog's field shows it
        // with a dollar sign.
        assertEquals("25000", activity.getBundle().getString("custSubscMeetsOrExceedsValue"));
        assertEquals("$25000", notifications.cashBalanceText.getText().toString());
        notifications.dismiss();

        // On the first try the password is wrong: the error text appears and no VerifyPasswordView
        // stays tagged, so the security layout has to be tapped again.
        settings.onClick(settings.securityLayout);
        // idle lets the password dialog be added before enterPassword looks it up by tag.
        idle(500);
        enterPassword(activity, "wrong-one");
        assertTrue("The password you entered is incorrect.", waitFor(() -> dialogTexts().contains("The password you entered is incorrect.")));
        assertNull(tagged(activity, "VerifyPasswordView"));
        settings.onClick(settings.securityLayout);
        idle(500);
        enterPassword(activity, "Smith!1a");
        waitFor(() -> tagged(activity, "Security") != null);
        SecuritySettingsFragment security = (SecuritySettingsFragment) tagged(activity, "Security");
        assertNotNull(security);

        // Turning the switch on registers the device. The cookie is then saved in defaultPrefs,
        // and LoginHandlers.DEVICES must map it back to the signed-in user.
        security.rememberDeviceSwitch.setChecked(true);
        SharedPreferences prefs = activity.getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
        waitFor(() -> prefs.contains("SA_COOKIE"));
        String cookie = prefs.getString("SA_COOKIE", null);
        assertEquals("jsmith", LoginHandlers.DEVICES.get(cookie));
        // The same cookie is also kept in cookie-header form, with a trailing semicolon, under
        // webViewCookiesStored.
        assertEquals("SACookie=" + cookie + ";", prefs.getString("webViewCookiesStored", null));

        // Security questions are set up on the server's page the app posts to; the new ones are kept.
        security.onClick(security.saCodeView);
        idle(500);
        SettingsWebFragment setup = (SettingsWebFragment) tagged(activity, "SettingsRedirectWebView");
        // pagePath is relative, so it is joined to the server URL. fetch with null reads the page,
        // and fetch with form bytes posts to it.
        String page = app().getServerUrl() + setup.pagePath;
        assertTrue(fetch(page, null), fetch(page, null).contains("What was the name of your first pet?"));
        // The form is URL-encoded by hand: + stands for a space and %3F for a question mark.
        // QUESTION_1 therefore decodes to "First car?", the text the later read checks for.
        String saved = fetch(page, ("QUESTION_1=First+car%3F&ANSWER_1=civic&QUESTION_2=In+what+city+were+you+born%3F&ANSWER_2=boston"
                + "&QUESTION_3=Favorite+team%3F&ANSWER_3=bruins").getBytes(StandardCharsets.UTF_8));
        // The reply to the post must carry flowto:Close, and a fresh read of the page must list
        // the new first question.
        assertTrue(saved, saved.contains("flowto:Close"));
        assertTrue(fetch(page, null), fetch(page, null).contains("First car?"));
        setup.dismiss();
        idle(300);

        security.onClick(security.changePwdView);
        idle(500);
        ChangePasswordFragment change = (ChangePasswordFragment) tagged(activity, "ChgPwdView");
        change.currentPasswordField.setText("Smith!1a");
        change.newPasswordField.setText("Smith!9z");
        change.retypePasswordField.setText("Smith!9z");
        // the app's rule: Save takes 8-character passwords, as the advisors' are
        assertTrue(change.getView().findViewById(R.id.chg_pwd_save).isEnabled());
        change.getView().findViewById(R.id.chg_pwd_save).performClick();
        assertTrue("Your Password has been changed successfully", waitFor(() -> dialogTexts().contains("Your Password has been changed successfully")));
        // remove both reads the new password and takes it out of PASSWORDS. The login further down
        // signs in with the earlier password.
        assertEquals("Smith!9z", LoginHandlers.PASSWORDS.remove("jsmith"));
        // PASSWORD in the bundle holds a 64-character value, not the typed text, so only its
        // length is checked.
        assertEquals(64, activity.getBundle().getString("PASSWORD").length());

        // The remembered device's next login takes the password alone: no passcode is asked.
        app().getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE).edit().putString("AGREEMENT_IND", "YES").commit();
        // The second activity runs in the same application, so it sees the preferences and the
        // device cookie saved above.
        MainActivity again = launch(MainActivity.class);
        assertTrue(again.currentScreen, waitFor(() -> "UserIdNewScreen".equals(again.currentScreen)));
        ((TextView) again.findViewById(R.id.userid_new)).setText("jsmith");
        ((TextView) again.findViewById(R.id.password_new)).setText("Smith!1a");
        again.findViewById(R.id.userid_continue_btn).performClick();
        assertTrue(again.currentScreen + dialogTexts(), waitFor(() -> "DashBoardScreen".equals(again.currentScreen)));
        // No OTPValidationView fragment means no passcode step was shown after sign-in.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("OTPValidationView"));
    }

    /**
     * The screen text must hold the two index names and the two figures served for them.
     */
    @Test
    public void marketIndicesAreListedWithTheirChange() throws Exception {
        MainActivity activity = start();
        open(activity, "MarketIndicesScreen");
        assertTrue("S&P 500", waitFor(() -> screenTexts(activity).contains("S&P 500")));
        String screen = screenTexts(activity);
        assertTrue(screen, screen.contains("Dow Jones Industrial Average"));
        assertTrue(screen, screen.contains("38989.83"));
        assertTrue(screen, screen.contains("198.48"));
    }

    @Test
    public void theCommunicationCenterListsTheMessagesAndMarksTheOpenedOneRead() throws Exception {
        MainActivity activity = start();
        // READ collects user|message-id pairs that were marked read. It is cleared so that only
        // the opening done in this test is found.
        DashboardHandlers.READ.clear();
        open(activity, "CommunicationCenterScreen");
        assertTrue("NetX Messages", waitFor(() -> screenTexts(activity).contains("NetX Messages")));
        // clickText climbs from the label to its first clickable parent, so tapping the section
        // title works even though the label itself may not take clicks.
        clickText(activity, "NetX Messages");
        assertTrue("New account approved", waitFor(() -> tagged(activity, "CommCenterView") != null && dialogTexts().contains("New account approved")));
        MessageCenterPopupFragment messages = (MessageCenterPopupFragment) tagged(activity, "CommCenterView");
        assertTrue(dialogTexts(), dialogTexts().contains("NetX Messages (2)"));
        assertTrue(dialogTexts(), dialogTexts().contains("Check deposit received"));
        // Row index 1 is the second message. Opening it must add its id to READ, and the popup's
        // counter must then read "2 of 2".
        messages.netxListFragment.onRowClicked(1);
        waitFor(() -> DashboardHandlers.READ.contains("jsmith|M1002"));
        assertTrue(DashboardHandlers.READ.contains("jsmith|M1002"));
        assertTrue(dialogTexts(), dialogTexts().contains("2 of 2"));
    }

    @Test
    public void feedbackIsSentAndMailedToTheFeedbackAddress() throws Exception {
        MainActivity activity = start();
        open(activity, "DashBoardScreen");
        NavigationMenu menu = (NavigationMenu) frame(activity, R.id.frame2);
        // Expanding group 5 of the navigation menu opens the feedback form. idle lets the form
        // attach before it is looked up by tag.
        menu.onGroupExpand(5);
        idle(500);
        FeedbackFormFragment feedback = (FeedbackFormFragment) tagged(activity, "tablet_feedback");
        feedback.commentsField.setText("The dashboard is quick.");
        // A malformed address is tried first, to reach the validation message shown on submit.
        feedback.emailField.setText("not-an-address");
        feedback.onClick(feedback.submitButton);
        assertTrue(dialogTexts(), dialogTexts().contains("Please enter valid emailid"));
        // The size is noted before the valid submit, so RECEIVED.get(before) is exactly this
        // submission, however many entries came earlier.
        int before = DashboardHandlers.RECEIVED.size();
        // With the switch on, CONTACT_USER is sent as Y, as the joined assertion below checks.
        feedback.feedbackSwitch.setChecked(true);
        feedback.emailField.setText("john.smith@mail.example");
        feedback.onClick(feedback.submitButton);
        assertTrue("feedback sent", waitFor(() -> DashboardHandlers.RECEIVED.size() > before));
        assertEquals("john.smith@mail.example|The dashboard is quick.|Y", DashboardHandlers.RECEIVED.get(before).get("EMAIL_ID") + "|"
                + DashboardHandlers.RECEIVED.get(before).get("COMMENTS") + "|" + DashboardHandlers.RECEIVED.get(before).get("CONTACT_USER"));
        // Besides the post, the form also starts a VIEW intent with a mailto link.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:"));
    }

    @Test
    public void contactsListTheAccountsAndHouseholdsAndActOnThem() throws Exception {
        MainActivity activity = start();
        open(activity, "ContactsScreen");
        PhoneContactsWB contacts = (PhoneContactsWB) frame(activity, R.id.frame1);
        AccountsFragment accounts = contacts.accountsFragment;
        // An account counts as listed once rowOf returns a non-negative index. The grid is also
        // checked for null, because it appears only after the reply.
        assertTrue("4AB100017", waitFor(() -> accounts.accountGrid != null && rowOf(accounts.accountGrid, "acctNum", "4AB100017") >= 0));
        // the first page holds four of 4AB's ten accounts; the next page brings four more
        assertEquals(4, accounts.accountItems.size());
        assertTrue(accounts.hasMoreResults);
        // Calling onStatusUpdate with 3 and the grid's key asks for the next page, and the list
        // then grows from four items to eight.
        accounts.onStatusUpdate(3, accounts.accGridKey);
        waitFor(() -> accounts.accountItems.size() == 8);
        assertEquals(8, accounts.accountItems.size());

        accounts.accountGrid.onRowClicked(rowOf(accounts.accountGrid, "acctNum", "4AB100017"));
        assertTrue("Park Family", waitFor(() -> tagged(activity, "phoneAccDetailView") != null && dialogTexts().contains("Park Family")));
        HouseholdAccountsFragment detail = (HouseholdAccountsFragment) tagged(activity, "phoneAccDetailView");
        String shown = dialogTexts();
        assertTrue(shown, shown.contains("212-555-0101") && shown.contains("ellen.park@mail.example") && shown.contains("(H100)"));
        detail.onClick(detail.locationButton);
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map link carries the account's address URL-encoded, with spaces written as %20 and
        // commas as %2C.
        assertEquals("http://maps.google.com/maps?q=12%20Hudson%20St%2C%20New%20York%2C%20NY%2010013", map.getDataString());
        detail.onClick(detail.emailButton);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Email goes through a chooser. The actual send intent is the EXTRA_INTENT inside it, and
        // the first entry of its EXTRA_EMAIL must be the contact's address.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("ellen.park@mail.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // CALL_PHONE is granted before the call button is pressed, and the confirmation dialog's
        // OK must be clicked before the tel: intent is started.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        detail.onClick(detail.callButton);
        clickDialogButton("OK");
        assertEquals("tel:212-555-0101", shadowOf(activity).getNextStartedActivity().getDataString());
        HouseholdFragment households = contacts.householdsFragment;
        contacts.viewPager.setCurrentItem(1);
        assertTrue("Adams Trust", waitFor(() -> households.householdGrid != null && rowOf(households.householdGrid, "groupDesc", "Adams Trust") >= 0));
        // The household list holds three rows in this reply, the same count the next test checks
        // after its view is rebuilt.
        assertEquals(3, households.householdRows.size());
        households.householdGrid.onRowClicked(rowOf(households.householdGrid, "groupDesc", "Park Family"));
        assertTrue("4AB100025", waitFor(() -> tagged(activity, "phoneHHDetailView") != null && dialogTexts().contains("4AB100025")));
        // The two spaces in "2  Accounts" match the text exactly as the dialog shows it.
        assertTrue(dialogTexts(), dialogTexts().contains("2  Accounts"));
        // going to the account opens the accounts screen (the account workbook part) for it
        detail.onClick(detail.navButton);
        assertEquals("4AB100017", activity.getBundle().getString("LAST_ACCESSED_ACCT"));
        assertEquals("AccountsScreen", activity.currentScreen);

    }

    /**
     * An account opened from a household after the session has expired must show the expiry
     * message and leave no progress dialog on screen.
     */
    @Test
    public void aHouseholdsAccountThatCannotBeVerifiedLeavesNoProgressShowing() throws Exception {
        MainActivity activity = start();
        open(activity, "ContactsScreen");
        PhoneContactsWB contacts = (PhoneContactsWB) frame(activity, R.id.frame1);
        HouseholdFragment households = contacts.householdsFragment;
        contacts.viewPager.setCurrentItem(1);
        assertTrue("Park Family", waitFor(() -> households.householdGrid != null && rowOf(households.householdGrid, "groupDesc", "Park Family") >= 0));
        households.householdGrid.onRowClicked(rowOf(households.householdGrid, "groupDesc", "Park Family"));
        assertTrue("4AB100025", waitFor(() -> tagged(activity, "phoneHHDetailView") != null && dialogTexts().contains("4AB100025")));
        ConfigSectionFragment accounts = ((HouseholdDetailFragment) tagged(activity, "phoneHHDetailView")).listFragment;
        // the session ran out on the server meanwhile: the check fails and says so
        StubServer.SESSIONS.clear();
        accounts.onRowClicked(rowOf(accounts, "list", "4AB100025"));
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("Your session has expired.")));
        // The check passes when there is no message dialog, or when there is one and it has been
        // dismissed.
        assertTrue("Verifying... still shown", activity.messageDialog == null || !((android.app.Dialog) activity.messageDialog).isShowing());
    }

    @Test
    public void householdsAreListedOnceAndLoadAgainAfterARefusedSearch() throws Exception {
        MainActivity activity = start();
        open(activity, "ContactsScreen");
        PhoneContactsWB contacts = (PhoneContactsWB) frame(activity, R.id.frame1);
        HouseholdFragment households = contacts.householdsFragment;
        contacts.viewPager.setCurrentItem(1);
        assertTrue("Adams Trust", waitFor(() -> households.householdGrid != null && rowOf(households.householdGrid, "groupDesc", "Adams Trust") >= 0));
        // the page's view is made again from the same reply: each household is still listed once
        households.getParentFragmentManager().beginTransaction().detach(households).commitNow();
        households.getParentFragmentManager().beginTransaction().attach(households).commitNow();
        idle(500);
        assertEquals(3, households.householdRows.size());
        // a search the server refuses, then a reload: the households are asked for again
        Map<String, String> sessions = new HashMap<>(StubServer.SESSIONS);
        StubServer.SESSIONS.clear();
        // The old reply object is kept so the wait can tell, by identity, when any new reply has
        // arrived, including a refusal.
        Object refused = households.searchResponse;
        households.onQueryTextSubmit("Park");
        assertTrue("search answered", waitFor(() -> households.searchResponse != refused));
        StubServer.SESSIONS.putAll(sessions);
        // Any dialog left from the refused search is dismissed before reloadPage asks for the
        // households again.
        dismissDialogs();
        households.reloadPage();
        assertTrue("households again", waitFor(() -> households.householdRows != null && households.householdRows.size() == 3));
    }

    @Test
    public void fyiItemsForAttentionGoFromTypesToAccountsToTheirDetails() throws Exception {
        MainActivity activity = start();
        open(activity, "AlertsScreen");
        // Page 0 of the alerts workbook is the AlertsFragment that holds the FYI grids.
        AlertsFragment alerts = (AlertsFragment) ((AlertsWBView) frame(activity, R.id.frame1)).pages.get(0);
        alerts.onClick(alerts.gotoFyiView);
        assertTrue("MRGC", waitFor(() -> alerts.summaryGrid != null && rowOf(alerts.summaryGrid, "ifaTypeCode", "MRGC") >= 0));
        ConfigSectionFragment summary = alerts.summaryGrid;
        // contains matches any text holding the digit 2, so a total of 12 would also pass.
        assertTrue(summary.adapter.displayRows.get(rowOf(summary, "ifaTypeCode", "MRGC")).get("totalCount").contains("2"));
        summary.onRowClicked(rowOf(summary, "ifaTypeCode", "MRGC"));
        assertTrue("4AB100033", waitFor(() -> alerts.accountsGrid != null && rowOf(alerts.accountsGrid, "accNumber", "4AB100033") >= 0));
        alerts.accountsGrid.onRowClicked(rowOf(alerts.accountsGrid, "accNumber", "4AB100033"));
        assertTrue("$4,100.00", waitFor(() -> tagged(activity, "FYIDetailView") != null && dialogTexts().contains("$4,100.00")));
        assertTrue(dialogTexts(), dialogTexts().contains("Call Amount") && dialogTexts().contains("4AB100033"));
        // the details are listed once, even after the screen pauses and resumes
        int rows = alerts.detailFragment.detailRows.size();
        // controller is DashSession's activity controller, reached through the static import.
        controller.pause().resume();
        idle(1500);
        assertEquals(rows, alerts.detailFragment.detailRows.size());
    }


    /**
     * The dialog is looked up by tag, so it must already be added; callers idle before calling
     * this. It types the password, presses OK and idles 300 ms so the reply can start.
     */
    private static void enterPassword(MainActivity activity, String password) throws InterruptedException {
        PasswordDialogFragment dialog = (PasswordDialogFragment) tagged(activity, "VerifyPasswordView");
        dialog.passwordInput.setText(password);
        dialog.okButton.performClick();
        idle(300);
    }

    /**
     * find gives the view showing the text, and the loop climbs its parents until one is
     * clickable. If find returns null, performClick throws NullPointerException.
     */
    private static void clickText(MainActivity activity, String text) throws InterruptedException {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        idle(300);
    }

    /**
     * Returns the fragment in the given container, or null when the container is empty.
     */
    private static Fragment frame(MainActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Returns null until a fragment with the tag has been added, which the waits in the tests rely
     * on.
     */
    private static Fragment tagged(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
