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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import alerts.fyi.FeedbackFragment2;
import alerts.fyi.MessageCenterFragment2;

import app.cashbalance.ui.NotificationsFragment;
import app.myday.ChangePasswordFragment;
import app.myday.PasswordDialogFragment;
import app.myday.SecuritySettingsFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.DashboardHandlers;
import stub.StubServer;

/** The My Day jobs on a phone: settings, market indices, messages, contacts, FYI and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyDayTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void settingsShowTheAlertSubscriptionsAndTheSecuritySettingsBehindThePassword() throws Exception {
        MainActivity activity = start();
        open(activity, "SettingsScreen");
        SettingsView settings = (SettingsView) frame(activity, R.id.frame1);
        settings.onClick(settings.notificationsLayout);
        waitFor(() -> tagged(activity, "Notifications") != null);
        NotificationsFragment notifications = (NotificationsFragment) tagged(activity, "Notifications");
        assertEquals("true false true true", notifications.accountOpeningFlag + " " + notifications.checkRequestFlag + " "
                + notifications.checkDepositFlag + " " + notifications.cashFlag);
        assertEquals("25000", activity.getBundle().getString("custSubscMeetsOrExceedsValue"));
        notifications.dismiss();

        settings.onClick(settings.securityLayout);
        idle(500);
        enterPassword(activity, "wrong-one");
        waitFor(() -> dialogTexts().contains("The password you entered is incorrect."));
        assertNull(tagged(activity, "VerifyPasswordView"));
        settings.onClick(settings.securityLayout);
        idle(500);
        enterPassword(activity, "Advisor!1a");
        waitFor(() -> tagged(activity, "Security") != null);
        SecuritySettingsFragment security = (SecuritySettingsFragment) tagged(activity, "Security");
        assertNotNull(security);

        security.rememberDeviceSwitch.setChecked(true);
        SharedPreferences prefs = activity.getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
        waitFor(() -> prefs.contains("SA_COOKIE"));
        String cookie = prefs.getString("SA_COOKIE", null);
        assertEquals("jsmith", DashboardHandlers.REMEMBERED.get(cookie));
        assertEquals("SACookie=" + cookie + ";", prefs.getString("webViewCookiesStored", null));

        security.onClick(security.changePwdView);
        idle(500);
        ChangePasswordFragment change = (ChangePasswordFragment) tagged(activity, "ChgPwdView");
        change.currentPasswordField.setText("Advisor!1a");
        change.newPasswordField.setText("Advisor!9z");
        change.retypePasswordField.setText("Advisor!9z");
        change.getView().findViewById(R.id.chg_pwd_save).performClick();
        waitFor(() -> dialogTexts().contains("Your Password has been changed successfully"));
        assertEquals("Advisor!9z", DashboardHandlers.PASSWORDS.remove("jsmith"));
        assertEquals(64, activity.getBundle().getString("PASSWORD").length());
    }

    @Test
    public void marketIndicesAreListedWithTheirChange() throws Exception {
        MainActivity activity = start();
        open(activity, "MarketIndicesScreen");
        waitFor(() -> screenTexts(activity).contains("S&P 500"));
        String screen = screenTexts(activity);
        assertTrue(screen, screen.contains("Dow Jones Industrial Average"));
        assertTrue(screen, screen.contains("38989.83"));
        assertTrue(screen, screen.contains("+198.48"));
    }

    @Test
    public void theCommunicationCenterListsTheMessagesAndMarksTheOpenedOneRead() throws Exception {
        MainActivity activity = start();
        DashboardHandlers.READ.clear();
        open(activity, "CommunicationCenterScreen");
        waitFor(() -> screenTexts(activity).contains("NetX Messages"));
        clickText(activity, "NetX Messages");
        waitFor(() -> tagged(activity, "CommCenterView") != null && dialogTexts().contains("New account approved"));
        MessageCenterFragment2 messages = (MessageCenterFragment2) tagged(activity, "CommCenterView");
        assertTrue(dialogTexts(), dialogTexts().contains("NetX Messages (2)"));
        assertTrue(dialogTexts(), dialogTexts().contains("Check deposit received"));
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
        menu.onGroupExpand(5);
        idle(500);
        FeedbackFragment2 feedback = (FeedbackFragment2) tagged(activity, "tablet_feedback");
        feedback.commentsField.setText("The dashboard is quick.");
        feedback.emailField.setText("not-an-address");
        feedback.onClick(feedback.submitButton);
        assertTrue(dialogTexts(), dialogTexts().contains("Please enter valid emailid"));
        int before = DashboardHandlers.RECEIVED.size();
        feedback.feedbackSwitch.setChecked(true);
        feedback.emailField.setText("john.smith@mail.example");
        feedback.onClick(feedback.submitButton);
        waitFor(() -> DashboardHandlers.RECEIVED.size() > before);
        assertEquals("john.smith@mail.example|The dashboard is quick.|Y", DashboardHandlers.RECEIVED.get(before).get("EMAIL_ID") + "|"
                + DashboardHandlers.RECEIVED.get(before).get("COMMENTS") + "|" + DashboardHandlers.RECEIVED.get(before).get("CONTACT_USER"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:"));
    }

    private static void enterPassword(MainActivity activity, String password) throws InterruptedException {
        PasswordDialogFragment dialog = (PasswordDialogFragment) tagged(activity, "VerifyPasswordView");
        dialog.passwordInput.setText(password);
        dialog.okButton.performClick();
        idle(300);
    }

    private static void clickText(MainActivity activity, String text) throws InterruptedException {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        idle(300);
    }

    private static Fragment frame(MainActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private static Fragment tagged(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
