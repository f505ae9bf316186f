/*
 * Covers the v2 login from UserIdNewScreen: the password, then the second factor the server asks
 * for, then the landing page and what the login leaves in the session bundle and preferences. The
 * second factor is a one-time passcode, a security question or a help-desk code.
 * passwordThenOtpDialog() and sendAndEnterCode() together make a passcode login that several tests
 * reuse. openSecurity() reaches Settings > Security behind the password check. Server-side maps
 * such as StubServer.SESSIONS and TradeHandlers.DISCLOSURE_ACKS are changed before a login to
 * alter the replies. Later steps of a test rely on what earlier logins stored on the device.
 */
package com.solteto.nxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import app.auth.HelpDeskVerifyFragment;
import app.auth.OtpFragment;
import app.auth.OtpVerifyFragment;
import app.auth.ResourceIds;
import app.auth.SecurityVerifyFragment;
import app.fieldmap.impl.ErrorInfo;
import app.myday.PasswordDialogFragment;
import app.myday.SecuritySettingsFragment;
import app.myday.SettingsWebFragment;

import com.solteto.nxdashboard.SettingsView;

import com.solteto.netx360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LoginHandlers;
import stub.StubServer;
import stub.TradeHandlers;

/** The v2 login (UserIdNewScreen): password, then the device check, then the login completion. */
@RunWith(RobolectricTestRunner.class)
public class V2LoginTest extends LoginTestBase {

    /** Logs in as jsmith up to the one-time-passcode dialog. */
    private OtpFragment passwordThenOtpDialog() throws InterruptedException {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        UserIdNewView login = frame1();
        logIn(login, "jsmith", "Smith!1a");
        return awaitDialog("OTPValidationView");
    }

    /** Sends a code to the first tab's contact (a voice call to the phone) and enters it. */
    private void sendAndEnterCode(OtpFragment otp) throws InterruptedException {
        // The contact rows appear only after the dialog does, so the test waits for at least one
        // child row before using the first one.
        assertTrue("contact rows", waitFor(() -> ((ListView) otp.getView().findViewById(R.id.listlayout)).getChildCount() > 0));
        ListView contacts = (ListView) otp.getView().findViewById(R.id.listlayout);
        CheckBox first = (CheckBox) contacts.getChildAt(0).findViewById(R.id.desc);
        first.setChecked(true);
        first.performClick();
        click(otp.getView(), R.id.otpSendCode);
        // The sent alert names the masked number of the first contact, the phone that gets a voice
        // call.
        clickAlert("A One-Time Passcode was sent to XXX-XXX-0101.", DialogInterface.BUTTON_POSITIVE);
        // At this screen size the code is entered in a separate RequestOTPView dialog.
        // TabletLoginTest enters it in the first dialog instead.
        OtpVerifyFragment verify = awaitDialog("RequestOTPView");
        type(verify.getView(), R.id.passcode, LoginHandlers.lastCode("jsmith"));
        click(verify.getView(), R.id.otpContinueBTn);
    }

    @Test
    public void passwordAndOneTimePasscodeLogIn() throws Exception {
        // Removing this user's disclosure acknowledgement makes StopOrderDisclosureInd come back
        // false after the login.
        TradeHandlers.DISCLOSURE_ACKS.remove("jsmith");
        OtpFragment otp = passwordThenOtpDialog();
        assertTrue(dialogTexts(), dialogTexts().contains("VOICE CALL"));
        sendAndEnterCode(otp);
        // GetRecentAccsDataLucene is sent while the login finishes. Its SESSION_USER is the id as
        // typed, while the session's USER_ID is in upper case.
        assertTrue("GetRecentAccsDataLucene", waitFor(() -> LoginHandlers.lastReceived("GetRecentAccsDataLucene") != null));
        awaitLanding("DashBoardScreen");
        assertEquals("true", session("LoggedIn"));
        assertEquals("Jane Smith", session("CLIENT_NAME"));
        // as the account pages compare it; the firm every part's data keys on
        assertEquals("yes", activity.getBundle().getNode("MyClientEntitlement").getAttribute("enableTrading"));
        assertEquals("4AB", session("IBD"));
        assertEquals("jsmith", LoginHandlers.lastReceived("GetRecentAccsDataLucene").get("SESSION_USER"));
        assertEquals("JSMITH", session("USER_ID"));
        // Not acknowledged yet: the ticket asks for the stop-order disclosure before a stop order.
        assertEquals("false", activity.getBundle().getNode("MyClientEntitlement").getAttribute("StopOrderDisclosureInd"));
        // Both passcode dialogs, the first and the one for entering the code, must be gone once
        // the landing is reached.
        assertClosed("OTPValidationView", "RequestOTPView");
    }

    /** Once the login is done, its second-factor dialogs are gone. */
    private void assertClosed(String... tags) throws InterruptedException {
        for (String tag : tags) {
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
            assertEquals(tag + " " + dialogTexts(), null, activity.getSupportFragmentManager().findFragmentByTag(tag));
        }
    }

    @Test
    public void blankFieldKeepsLogInOffAndAWrongPasswordIsRefused() throws Exception {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        UserIdNewView login = frame1();
        type(login.getView(), R.id.userid_new, "jsmith");
        // With the password blank, the login button stays disabled. The refused password is
        // cleared from the field and LoggedIn stays unset.
        assertFalse(login.getView().findViewById(R.id.userid_continue_btn).isEnabled());
        type(login.getView(), R.id.password_new, "wrong-one");
        click(login.getView(), R.id.userid_continue_btn);
        awaitText("The User ID or Password you entered is incorrect.");
        assertEquals("", login.passwordField.getText().toString());
        assertEquals(null, session("LoggedIn"));
    }

    @Test
    public void securityQuestionLogsInAndRemembersTheDevice() throws Exception {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        UserIdNewView login = frame1();
        logIn(login, "rjones", "Jones!2b");
        SecurityVerifyFragment question = awaitDialog("SAValidationView");
        assertTrue(dialogTexts(), dialogTexts().contains("What was the name of your first pet?"));
        type(question.getView(), R.id.sa_ans_vfy_idnty, "fido");
        click(question.getView(), R.id.continue_sa_vfy_idnty);
        awaitText("The answer you entered is incorrect.");
        assertTrue(dialogTexts().contains("In what city were you born?"));
        type(question.getView(), R.id.sa_ans_vfy_idnty, "Denver");
        ((androidx.appcompat.widget.SwitchCompat) question.getView().findViewById(R.id.sa_vfy_idnty_rembr_switch)).setChecked(true);
        click(question.getView(), R.id.continue_sa_vfy_idnty);
        waitFor(() -> "true".equals(session("LoggedIn")));
        assertEquals("true", session("LoggedIn"));
        assertEquals("Y", activity.getSharedPreferences("defaultPrefs", 0).getString("REMEMBER_DEVICE_SWITCH", null));
        assertNotNull(activity.getSharedPreferences("defaultPrefs", 0).getString("SA_COOKIE", null));
        assertClosed("SAValidationView");
        assertFalse(dialogTexts(), dialogTexts().contains("In what city were you born?"));
        // jsmith logs in with his passcode on the same device in between.
        sendAndEnterCode(passwordThenOtpDialog());
        awaitLanding("DashBoardScreen");
        // The next start: the password alone logs in, and Settings > Security shows the device remembered.
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        logIn(frame1(), "rjones", "Jones!2b");
        awaitLanding("DashBoardScreen");
        // Settings > Security then shows the remember switch on and the question-based wording,
        // with no passcode setup entry.
        SecuritySettingsFragment security = openSecurity("Jones!2b");
        assertTrue(security.rememberDeviceSwitch.isChecked());
        assertTrue(texts(security.getView()), texts(security.getView()).contains("without the need for answering a Security Question?"));
        assertFalse(texts(security.getView()).contains("One-Time Passcode Setup"));
    }

    @Test
    public void helpDeskCodeLogsIn() throws Exception {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        logIn(frame1(), "mlee", "Mialee!4");
        HelpDeskVerifyFragment helpDesk = awaitDialog("HelpDeskView");
        // ResourceIds supplies this dialog's view ids. A wrong code, 123456, is refused first.
        type(helpDesk.getView(), ResourceIds.helpDesk_passcode, "123456");
        click(helpDesk.getView(), ResourceIds.helpDesk_Continue);
        awaitText("The passcode you entered is incorrect.");
        // the code the help desk gives (login-security HELPDESK_CODE)
        type(helpDesk.getView(), ResourceIds.helpDesk_passcode, "HD4821");
        click(helpDesk.getView(), ResourceIds.helpDesk_Continue);
        assertTrue("LoggedIn", waitFor(() -> "true".equals(session("LoggedIn"))));
        assertEquals("4AB", session("IBD"));
    }

    @Test
    public void anotherSessionIsForcedOutOnCode10() throws Exception {
        // Mapping another session id to the same user makes the login report a session on another
        // device. Confirming the alert sends FORCE_OUT_SESSION true, and that entry is removed
        // from SESSIONS.
        StubServer.SESSIONS.put("elsewhere", "jsmith");
        OtpFragment otp = passwordThenOtpDialog();
        sendAndEnterCode(otp);
        clickAlert("You are logged in on another device.", DialogInterface.BUTTON_POSITIVE);
        assertTrue("LoggedIn", waitFor(() -> "true".equals(session("LoggedIn"))));
        assertEquals("true", LoginHandlers.lastReceived("ValidateSecAuthService").get("FORCE_OUT_SESSION"));
        assertFalse(StubServer.SESSIONS.containsKey("elsewhere"));
    }

    @Test
    public void optionalUpdateNotNowGoesOnToTheLogin() throws Exception {
        start("2.0.0.1", true);
        // Choosing Not now on the optional-update alert goes on to the login. The same alert
        // appears again after the security answer and must be dismissed before LoggedIn is set.
        clickAlert("A new version of the application is available!", DialogInterface.BUTTON_NEGATIVE);
        awaitScreen("UserIdNewScreen");
        UserIdNewView login = frame1();
        logIn(login, "rjones", "Jones!2b");
        SecurityVerifyFragment question = awaitDialog("SAValidationView");
        type(question.getView(), R.id.sa_ans_vfy_idnty, "milo");
        click(question.getView(), R.id.continue_sa_vfy_idnty);
        clickAlert("A new version of the application is available!", DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> "true".equals(session("LoggedIn")));
        assertEquals("true", session("LoggedIn"));
    }

    @Test
    public void passcodeDialogClosesAfterFiveMinutes() throws Exception {
        OtpFragment otp = passwordThenOtpDialog();
        // The retry counter is set far ahead, so the dialog's timed close is reached within
        // waitFor rather than after five real minutes.
        otp.retryCount = 299000;
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("OTPValidationView") == null);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("OTPValidationView"));
        // After the passcode dialog closes, the login form in frame1 is still visible.
        assertEquals(View.VISIBLE, frame1().getView().getVisibility());
    }

    /** Settings > Security, behind the login password. */
    private SecuritySettingsFragment openSecurity(String password) throws InterruptedException {
        activity.dispatch("SettingsScreen", null, new ErrorInfo());
        // SettingsView takes frame1's place only after the dispatch has been handled, so the wait
        // checks the fragment's type.
        waitFor(() -> frame1() instanceof SettingsView);
        SettingsView settings = frame1();
        settings.onClick(settings.securityLayout);
        PasswordDialogFragment verify = awaitDialog("VerifyPasswordView");
        // The password typed here must be the one the user logged in with, or the Security dialog
        // never appears.
        verify.passwordInput.setText(password);
        verify.okButton.performClick();
        return awaitDialog("Security");
    }

    @Test
    public void aPasscodeUserSetsUpThePasscodeInSecuritySettings() throws Exception {
        sendAndEnterCode(passwordThenOtpDialog());
        awaitLanding("DashBoardScreen");
        SecuritySettingsFragment security = openSecurity("Smith!1a");
        assertTrue(texts(security.getView()), texts(security.getView()).contains("without the need for a One-Time Passcode?"));
        assertFalse(texts(security.getView()).contains("Security Questions Setup"));
        find(security.getView(), "One-Time Passcode Setup").performClick();
        SettingsWebFragment setup = awaitDialog("SettingsRedirectWebView");
        // The setup page is fetched from the server at the fragment's pagePath. Its form must come
        // with the user's phone number filled in.
        String page = fetch(app().getServerUrl() + setup.pagePath, null);
        assertTrue(page, page.contains("name=\"PHONE\" value=\"212-555-0101\""));
    }
}
