/*
 * Tests how the splash screen acts on the version check's reply: which login screen it routes to,
 * the warnings about old Android versions, the required-update dialog, the rooted-device notice
 * and the certificate-pinning path. Each case selects a reply through the version passed to
 * start(), which sets the package's versionName before the activity is built. The agreed flag
 * decides whether the terms screen comes first. Preferences and the session bundle written by the
 * app are read back to check what it stored.
 */
package com.solteto.nxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.solteto.netx360.R;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.LoginHandlers;

/** SplashView's version gate: routing by the reply, the OS warnings, the root check and the pinned certificate. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends LoginTestBase {

    @Test
    public void theReplyPicksTheLoginScreenOnceTheTermsAreAgreed() throws Exception {
        // Each pair is a version and the login screen its reply selects. The activity field is
        // replaced on every start, so the checks after the loop see only the last start, 2.0.1.3.
        String[][] cases = {{"2.0.0.2", "UserIdNewScreen"}, {"2.0.1.1", "UserIdScreen"}, {"2.0.1.3", "UserIdWebLoginScreen"}};
        for (String[] c : cases) {
            start(c[0], true);
            awaitScreen(c[1]);
        }
        // After that last start, the preference activeAppVersion and the session's AppVersionLogin
        // hold different labels, v2 and v3.
        assertEquals("v2", activity.getSharedPreferences("defaultPrefs", 0).getString("activeAppVersion", null));
        assertEquals("v3", session("AppVersionLogin"));
    }

    @Test
    public void aSoftWarningCanBeSilencedAndAForceWarningIsShownEachTime() throws Exception {
        start("2.0.1.4", true);
        awaitText("Your version of Android will soon no longer be supported.");
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox)).setChecked(true);
        // The checkbox was ticked before closing, so OSVerisonCheckBox is stored as true. The
        // second start at the same version therefore skips the soft warning.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.closeAlert);
        awaitScreen("UserIdNewScreen");
        assertTrue(activity.getSharedPreferences("defaultPrefs", 0).getBoolean("OSVerisonCheckBox", false));
        start("2.0.1.4", true);
        awaitScreen("UserIdNewScreen");
        assertFalse(dialogTexts().contains("soon no longer be supported"));

        start("2.0.1.5", true);
        awaitText("Your version of Android is no longer supported.");
        // The force warning hides its checkbox, so it cannot be silenced. Closing it still leads
        // on to the login.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.checkBox).getVisibility());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.closeAlert);
        awaitScreen("UserIdNewScreen");
    }

    @Test
    public void aBlockWarningClosesTheApp() throws Exception {
        start("1.9.0.0", true);
        awaitText("no longer supported");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.closeAlert);
        // Closing the block warning finishes the activity while the current screen is still the
        // splash.
        assertTrue(activity.isFinishing());
        assertEquals("SplashScreen", activity.currentScreen);
    }

    @Test
    public void aRequiredUpdateShowsOneDialogWhoseUpdateOpensTheStore() throws Exception {
        String required = "A new version of the application is required!";
        start("2.0.0.0", true);
        awaitText(required);
        // indexOf equals lastIndexOf only if the text occurs once in all shown dialogs' texts.
        // That means a single required-update dialog is showing.
        assertEquals(dialogTexts(), dialogTexts().indexOf(required), dialogTexts().lastIndexOf(required));
        clickAlert(required, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialogTexts(), dialogTexts().contains(required));
        // The positive button must start an activity with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aRootedDeviceIsToldAndLogged() throws Exception {
        // The app starts with the terms not agreed, and the test waits for the notice about an
        // unauthorized Android version. The newest FEATURE_LOG entry must then name ROOTBEER.
        start("2.0.0.2", false);
        awaitText("The application has detected an unauthorized version of Android on this device");
        assertTrue("feature logged", waitFor(() -> !LoginHandlers.FEATURE_LOG.isEmpty()));
        assertEquals("ROOTBEER", LoginHandlers.FEATURE_LOG.get(LoginHandlers.FEATURE_LOG.size() - 1).get("FEATURE_ID"));
    }

    /**
     * With pinning on and a stored certificate that is not the server's, the handshake fails (code 10):
     * GetCertDetails gives the server's certificate, which is stored, and the check is done again.
     */
    @Test
    public void aFailedPinFetchesAndStoresTheServersCertificate() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Builds a BKS key store holding only OTHER_CERTIFICATE under the alias prod. It is
        // written to the app's private file newstore with an empty password, so the stored pin
        // does not match the server's certificate.
        KeyStore store = KeyStore.getInstance("BKS");
        store.load(null, null);
        store.setCertificateEntry("prod", CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(OTHER_CERTIFICATE.getBytes(StandardCharsets.US_ASCII))));
        try (FileOutputStream out = app.openFileOutput("newstore", 0)) {
            store.store(out, new char[0]);
        }
        ((app.ui.contract.AppContext) app).getCacheManager().getCache().putString("certPin", "TRUE");
        start("2.0.0.2", false);
        awaitScreen("AgreementScreen");
        assertEquals("TRUE", session("certPin"));
        // A non-empty expirydate in MyPrefs shows that the fetched certificate's details were
        // saved.
        assertNotEquals("", app.getSharedPreferences("MyPrefs", 0).getString("expirydate", ""));
    }

    /** A failed GetCertDetails reply (refused by the server, or not received) is told, not read as a certificate. */
    @Test
    public void aFailedCertificateReplyIsTold() throws Exception {
        // The refused reply is a GetCertDetails answer with CERTIFICATE_REQUIRED false. The lost
        // reply is a bare ServiceResult whose listener is marked failed.
        app.ui.contract.SessionState refused = call("GetCertDetails", "CERTIFICATE_REQUIRED", "false",
                "DOMAIN_NAME", "mobile.netxpro.com", "APP_NAME", "NetX360AndroidUniversal", "PLATFORM_CODE", "360AN");
        app.fieldmap.impl.ServiceResult lost = new app.fieldmap.impl.ServiceResult();
        lost.getListener().setFailure();
        start("9.9.9.9", true); // an unknown version: the splash stays
        SplashView splash = frame1();
        // Each reply is handed straight to the splash fragment's response handler as a Message.
        // Each must raise its own dialog text instead of being read as a certificate.
        splash.new ServiceResponseHandler("GetCertDetails").handleMessage(android.os.Message.obtain(null, 0, refused));
        assertTrue(dialogTexts(), dialogTexts().contains("No certificate was asked for."));
        splash.new ServiceResponseHandler("GetCertDetails").handleMessage(android.os.Message.obtain(null, 0, lost));
        assertTrue(dialogTexts(), dialogTexts().contains("Failure occurred"));
    }

    /** A self-signed certificate (CN=other.example) that is not the stub server's. */
    private static final String OTHER_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBhjCCASugAwIBAgIUFzsrDb35S/EUinc5Ykjc5Z8cavwwCgYIKoZIzj0EAwIw\n"
            + "GDEWMBQGA1UEAwwNb3RoZXIuZXhhbXBsZTAeFw0yNjEyMTUyMjAyMTlaFw0zNjEy\n"
            + "MTIyMjAyMTlaMBgxFjAUBgNVBAMMDW90aGVyLmV4YW1wbGUwWTATBgcqhkjOPQIB\n"
            + "BggqhkjOPQMBBwNCAAR3uTkMzcMW2Bpx048JGyfyGv7wXhKDweyA3wRplICw44Qe\n"
            + "MpXmukrF4Hwbe2/PhSIWD2sN0Gy8SzVJW9vzo3Ybo1MwUTAdBgNVHQ4EFgQUKPjL\n"
            + "XMjVj/yygD0QfIGCztKfIbMwHwYDVR0jBBgwFoAUKPjLXMjVj/yygD0QfIGCztKf\n"
            + "IbMwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNJADBGAiEAzN0j9x4IPNat\n"
            + "htVNZTIa5MEbuttpWwFeqDECveTs1gECIQD6Dmzz0iJeNezqOBIqlVLrB18YGo3w\n"
            + "2Qd9zIOteOTuGw==\n"
            + "-----END CERTIFICATE-----\n";
}
