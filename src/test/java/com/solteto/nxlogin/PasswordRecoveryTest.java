/*
 * Drives the forgot-password and expired-password flows of the v2 login through their dialog
 * fragments, against the server that LoginTestBase starts before each test. login() starts the app
 * and returns the login fragment in frame1. forgot() opens the forgot-password dialog from that
 * fragment, sends a user id and PIN, and returns the dialog's view so a test can retype and
 * resend. Each test then waits on dialog tags and alert texts in the order the app shows them. If
 * a step is skipped or comes out of order, the next awaitDialog or awaitText fails.
 */
package com.solteto.nxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import app.auth.ChangePwdFragment;
import app.auth.ForgotPasswordFragment;
import app.auth.NewPasswordFragment;
import app.auth.OtpFragment;
import app.auth.OtpVerifyFragment;
import app.auth.SecurityQuestionFragment;
import app.auth.SecurityVerifyFragment;

import com.solteto.netx360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LoginHandlers;

/** Forgot password (PIN, device check, new password) and the change of an expired password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest extends LoginTestBase {

    private UserIdNewView login() throws InterruptedException {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        return frame1();
    }

    private View forgot(UserIdNewView login, String userId, String pin) throws InterruptedException {
        click(login.getView(), R.id.forgot_password);
        ForgotPasswordFragment forgot = awaitDialog("ForgotPasswordView");
        type(forgot.getView(), R.id.frgt_pwd_userid_val, userId);
        type(forgot.getView(), R.id.frgt_pwd_pin_val, pin);
        click(forgot.getView(), R.id.frgt_pwd_continue);
        // The view is returned rather than the fragment, so a test can refill the same fields
        // after a refusal.
        return forgot.getView();
    }

    @Test
    public void securityAnswersResetThePassword() throws Exception {
        UserIdNewView login = login();
        View form = forgot(login, "rjones", "0000");
        // The first PIN is refused. Only the PIN is then retyped and resent through the same form.
        awaitText("The User ID or PIN you entered is incorrect.");
        type(form, R.id.frgt_pwd_pin_val, "5678");
        click(form, R.id.frgt_pwd_continue);
        SecurityQuestionFragment questions = awaitDialog("SAQuestionCheckView");
        assertTrue(dialogTexts().contains("What is your favorite color?"));
        type(questions.getView(), R.id.sa_ans1, "milo");
        type(questions.getView(), R.id.sa_ans2, "denver");
        type(questions.getView(), R.id.sa_ans3, "green");
        click(questions.getView(), R.id.frgt_pwd_continue);
        NewPasswordFragment reset = awaitDialog("NewPasswordView");
        // The new-password dialog asks for the PIN again, along with the new password twice. With
        // all three fields filled, the continue button must be enabled.
        type(reset.getView(), R.id.frgt_pwd_pin_val, "5678");
        type(reset.getView(), R.id.frgt_pwd_new_pwd_val, "Newpas2b");
        type(reset.getView(), R.id.frgt_pwd_retype_pwd_val, "Newpas2b");
        assertTrue(reset.getView().findViewById(R.id.frgt_pwd_continue).isEnabled());
        click(reset.getView(), R.id.frgt_pwd_continue);
        clickAlert("Password changed successfully", DialogInterface.BUTTON_POSITIVE);
        // The test waits until ForgotPasswordView is gone before logging in again with the new
        // password. For this user the login then goes on to the security-question dialog.
        assertTrue("ForgotPasswordView", waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ForgotPasswordView") == null));
        logIn(login, "rjones", "Newpas2b");
        awaitDialog("SAValidationView");
    }

    @Test
    public void aOneTimePasscodeLeadsToTheNewPassword() throws Exception {
        forgot(login(), "jsmith", "1234");
        OtpFragment otp = awaitDialog("OTPValidationView");
        click(otp.getView(), R.id.otpSendCode);
        clickAlert("A One-Time Passcode was sent", DialogInterface.BUTTON_POSITIVE);
        OtpVerifyFragment verify = awaitDialog("RequestOTPView");
        // lastCode gives the code the server last issued to this user, so the test types exactly
        // what was sent.
        type(verify.getView(), R.id.passcode, LoginHandlers.lastCode("jsmith"));
        click(verify.getView(), R.id.otpContinueBTn);
        NewPasswordFragment reset = awaitDialog("NewPasswordView");
        // The user id was typed in lower case but reaches the new-password dialog in upper case.
        assertEquals("JSMITH", reset.userId);
    }

    @Test
    public void anExpiredPasswordIsChangedBeforeTheLoginGoesOn() throws Exception {
        UserIdNewView login = login();
        logIn(login, "rjones", "Reset2bx");
        awaitText("Your password has expired. Please choose a new password.");
        ChangePwdFragment change = awaitDialog("ChangePwdView");
        type(change.getView(), R.id.chg_pwd_curr_pwd_val, "Reset2bx");
        type(change.getView(), R.id.chg_pwd_new_pwd_val, "Newpas2b");
        // The retyped password differs, so the mismatch message is checked before a matching pair
        // is sent.
        type(change.getView(), R.id.chg_pwd_retype_pwd_val, "Newpas2c");
        click(change.getView(), R.id.chg_pwd_save);
        awaitText("The new passwords do not match.");
        type(change.getView(), R.id.chg_pwd_retype_pwd_val, "Newpas2b");
        click(change.getView(), R.id.chg_pwd_save);
        SecurityVerifyFragment question = awaitDialog("SAValidationView");
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ChangePwdView"));
        // Saving closes the change dialog and moves on to the security question. The new password
        // went out as NEW_PASSWORD in the last ValidateUserService request.
        assertEquals("Newpas2b", LoginHandlers.lastReceived("ValidateUserService").get("NEW_PASSWORD"));
        // The retry counter is set far ahead, so the question dialog closes itself while waitFor
        // runs.
        question.retryCount = 299000;
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SAValidationView") == null);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("SAValidationView"));
    }
}
