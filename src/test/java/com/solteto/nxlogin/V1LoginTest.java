/*
 * Walks the v1 login screens at app version 2.0.1.1. The user id screen comes first, then a
 * security question or an Identity Verification Code depending on the user, then the password
 * screen. userId() starts the app and sends an id from UserIdScreen. password() fills and sends
 * the password field of whatever fragment sits in frame1, so it only works once PasswordScreen is
 * showing. Wrong answers, codes and passwords are sent first to check each refusal text before the
 * right value moves the login on.
 */
package com.solteto.nxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.solteto.netx360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LoginHandlers;

/** The v1 login: user id, then a security question or an Identity Verification Code, then the password. */
@RunWith(RobolectricTestRunner.class)
public class V1LoginTest extends LoginTestBase {

    private void userId(String userId) throws InterruptedException {
        start("2.0.1.1", true);
        awaitScreen("UserIdScreen");
        type(frame1().getView(), R.id.id_useridview_textvalue, userId);
        click(frame1().getView(), R.id.useridview_continue_button);
    }

    private void password(String password) {
        type(frame1().getView(), R.id.passwordtextvalue, password);
        click(frame1().getView(), R.id.id_passwordview_continue_button);
    }

    @Test
    public void securityQuestionThenPasswordLogIn() throws Exception {
        userId("rjones");
        awaitScreen("SecurityQuestionScreen");
        TextView question = (TextView) frame1().getView().findViewById(R.id.id_securityquestion_questiontext);
        // The question TextView keeps its reference across the wrong answer. The next check sees a
        // different question in the same view.
        assertEquals("What was the name of your first pet?", question.getText().toString());
        type(frame1().getView(), R.id.securityquestiontextvalue, "rex");
        click(frame1().getView(), R.id.securityquestionview_continue_button);
        awaitText("The answer you entered is incorrect.");
        assertEquals("In what city were you born?", question.getText().toString());
        type(frame1().getView(), R.id.securityquestiontextvalue, "denver");
        click(frame1().getView(), R.id.securityquestionview_continue_button);
        awaitScreen("PasswordScreen");
        password("Smith!1a");
        // A password not valid for this user is refused before the right one lands on the
        // dashboard.
        awaitText("The User ID or Password you entered is incorrect.");
        password("Jones!2b");
        awaitLanding("DashBoardScreen");
        assertEquals("true", session("LoggedIn"));
        assertEquals("Robert Jones", session("CLIENT_NAME"));
    }

    @Test
    public void identityVerificationCodeThenPasswordLogIn() throws Exception {
        userId("jsmith");
        awaitScreen("RequestIVCScreen");
        Spinner contacts = (Spinner) frame1().getView().findViewById(R.id.spinner);
        // Index 0 is the Select... prompt and index 1 is the masked email contact. Choosing it
        // makes RequestOTP go out with CONTACT_METHOD E.
        assertEquals("Select...", contacts.getSelectedItem());
        contacts.setSelection(1);
        assertEquals("j*****h@mail.example (Email)", contacts.getSelectedItem());
        click(frame1().getView(), R.id.requestivc_continue_button);
        awaitScreen("ConfirmIVCScreen");
        // Types a code sure to differ from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(frame1().getView(), R.id.id_validateotpview_otpvalue, "000000".equals(LoginHandlers.lastCode("jsmith")) ? "111111" : "000000");
        click(frame1().getView(), R.id.validateotpview_continue_button);
        awaitText("The code you entered is incorrect.");
        type(frame1().getView(), R.id.id_validateotpview_otpvalue, LoginHandlers.lastCode("jsmith"));
        click(frame1().getView(), R.id.validateotpview_continue_button);
        awaitScreen("PasswordScreen");
        // Passing the code sets SA_SETUP_STATUS to Y before the password step.
        assertEquals("Y", session("SA_SETUP_STATUS"));
        password("Smith!1a");
        awaitLanding("DashBoardScreen");
        assertEquals("true", session("LoggedIn"));
        assertTrue(LoginHandlers.lastReceived("RequestOTP").get("CONTACT_METHOD").equals("E"));
    }

    @Test
    public void blankUserIdSendsNothingAndAnUnknownOneIsRefused() throws Exception {
        // A user id of only blanks sends no ValidateUserIdService request at all. An unknown id is
        // refused and the user id screen stays.
        userId("  ");
        assertEquals(null, LoginHandlers.lastReceived("ValidateUserIdService"));
        type(frame1().getView(), R.id.id_useridview_textvalue, "nobody");
        click(frame1().getView(), R.id.useridview_continue_button);
        awaitText("The User ID you entered is not recognized.");
        assertEquals("UserIdScreen", activity.currentScreen);
    }
}
