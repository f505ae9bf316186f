/*
 * Runs the v2 passcode login with large landscape screen qualifiers. In this layout the
 * one-time-passcode dialog shows a device spinner and takes the passcode itself, with no
 * RequestOTPView dialog opened.
 */
package com.solteto.nxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import app.auth.ContactListFragment;
import app.auth.OtpFragment;

import com.solteto.netx360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.LoginHandlers;

/** The v2 login on a tablet: the contact spinner and the passcode entered in the same dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabletLoginTest extends LoginTestBase {

    @Test
    public void passcodeIsEnteredInTheTabletDialog() throws Exception {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        UserIdNewView login = frame1();
        logIn(login, "jsmith", "Smith!1a");
        OtpFragment otp = awaitDialog("OTPValidationView");
        // The first tab fragment is a ContactListFragment. Its deviceSpinner field is still null
        // when the dialog first appears, hence the wait.
        ContactListFragment voice = (ContactListFragment) otp.tabFragments.get(0);
        assertTrue("device spinner", waitFor(() -> voice.deviceSpinner != null));
        assertEquals(View.VISIBLE, voice.deviceSpinner.getVisibility());
        // The resend row is hidden until a code is sent. After the sent alert is confirmed, the
        // row becomes visible and the passcode field is enabled.
        assertEquals(View.GONE, otp.resendLayout.getVisibility());
        click(otp.getView(), R.id.otpSendCode);
        clickAlert("A One-Time Passcode was sent to XXX-XXX-0101.", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, otp.resendLayout.getVisibility());
        assertTrue(otp.passcodeInput.isEnabled());
        type(otp.getView(), R.id.passcode, LoginHandlers.lastCode("jsmith"));
        // Typing the issued code is enough to enable the continue button in the same dialog.
        assertTrue(otp.continueButton.isEnabled());
        click(otp.getView(), R.id.otpContinueBTn);
        awaitLanding("DashBoardScreen");
        assertEquals("true", session("LoggedIn"));
    }
}
