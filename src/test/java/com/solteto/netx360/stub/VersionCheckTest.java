/*
 * Drives the splash screen's version check against a stub server that is started before each test
 * and stopped once after the class. One test launches MainActivity and waits for it to leave
 * SplashScreen. Another builds a request signed the way the app signs one, sends it through
 * TestSession, and checks that the app's postRequest gives 1 for a reply paired with its own
 * request timestamp and 2 for another timestamp, and that the server refuses a mismatched
 * signature. The third changes the installed version name per case and checks the dialog message
 * shown while the app stays on SplashScreen.
 */
package com.solteto.netx360.stub;

import static com.solteto.netx360.TestSession.dialogTexts;
import static com.solteto.netx360.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ui.contract.SessionState;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;
import com.solteto.netx360.nxcore.BaseApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * SplashView's version check against the stub server over HTTPS at the PROD host (pinned to
 * res/raw/prodcert): the signatures both ways and the routing by the answer for the app's version.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private static final String SERVICE = "GetVersionsService";
    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    @Before
    public void startStub() throws Exception {
        // Runs before every test while stop runs only once after the class, so start is called
        // repeatedly on a server that may already be running.
        StubServer.start();
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void firstRunPassesTheVersionCheckAndRoutesToTheAgreement() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the activity has moved off SplashScreen; the assertion then reports the
        // dialog texts if it landed anywhere other than AgreementScreen.
        waitFor(200, 100, () -> !"SplashScreen".equals(activity.currentScreen));
        assertEquals(dialogTexts(), "AgreementScreen", activity.currentScreen);
    }

    @Test
    public void signaturesAreAcceptedOnlyForTheirOwnRequest() throws Exception {
        Date now = new Date();
        Map<String, String> request = signedRequest(now);
        SessionState reply = call(request);
        // A RETURN_CODE of "0" is the success answer the rest of this test builds on.
        assertEquals("0", reply.getParam("RETURN_CODE"));
        Map<String, String> answer = new HashMap<>();
        for (String key : new String[] {"WARNING_TYPE", "WARNING_MESSAGE", "RETURN_CODE"}) {
            answer.put(key, reply.getParam(key));
        }
        // The answer carries the three reply fields plus the TIME_STAMP of the request that
        // produced the reply, and postRequest checks it against the reply's own TIME_STAMP and
        // DATA_IDENTIFIER; here it gives 1.
        answer.put("TIME_STAMP", request.get("TIME_STAMP"));
        assertEquals(1, app.postRequest(answer, reply.getParam("TIME_STAMP"), reply.getParam("DATA_IDENTIFIER")));

        // A request signed one minute earlier yields a different timestamp; with only that value
        // swapped into the answer, postRequest gives 2 instead of 1.
        Map<String, String> other = signedRequest(new Date(now.getTime() - 60_000));
        answer.put("TIME_STAMP", other.get("TIME_STAMP"));
        assertEquals(2, app.postRequest(answer, reply.getParam("TIME_STAMP"), reply.getParam("DATA_IDENTIFIER")));
        // The original fields sent with the other request's signature get a RETURN_CODE other than
        // "0", so the server refuses a signature made for different fields.
        request.put("DATA_IDENTIFIER", other.get("DATA_IDENTIFIER"));
        assertNotEquals("0", call(request).getParam("RETURN_CODE"));
    }

    @Test
    public void updateStatesOfTheAppsVersionAreRouted() throws Exception {
        // Each case pairs an installed version name with text expected in a shown dialog: an
        // available update, a required update, an unsupported version, and a version the server
        // does not know.
        String[][] cases = {
                {"2.0.0.1", "A new version of the application is available!"},
                {"2.0.0.0", "A new version of the application is required!"},
                {"1.9.0.0", "no longer supported"},
                {"0.9", "Version 0.9 of the application is not known."},
        };
        for (String[] c : cases) {
            // Robolectric's mutable package info lets the version name change before each activity
            // is built, so every launch reports that case's version.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = c[0];
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(200, 100, () -> dialogTexts().contains(c[1]));
            assertTrue(c[0] + ": " + dialogTexts(), dialogTexts().contains(c[1]));
            // In every case the app stays on SplashScreen while the message is showing.
            assertEquals("SplashScreen", activity.currentScreen);
        }
    }

    /** The fields SplashView sends, signed as it signs them. */
    private Map<String, String> signedRequest(Date when) {
        Map<String, String> fields = new HashMap<>();
        fields.put("TAC_VERSION", "0");
        fields.put("APP_NAME", "NetX360AndroidUniversal");
        // A fixed version is signed here; the server's answer depends only on these fields, not on
        // the installed version name changed in the other test.
        fields.put("APP_VERSION", "2.0.0.2");
        fields.put("DEVICE_CATEGORY", "DROID");
        fields.put("DEVICE_MODEL", "robolectric");
        fields.put("DEVICE_ID", "test");
        fields.put("DEVICE_OS_VERSION", "15");
        fields.put("PLATFORM_CODE", "360AN");
        // The timestamp is month-day-year, then 24-hour time and the zone's short name, formatted
        // in US/Eastern whatever the machine's zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
        format.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
        String timeStamp = format.format(when);
        // The signature is computed over the fields before TIME_STAMP is added, with the timestamp
        // passed to encodeParams separately, and getResourceText turns the result into the
        // DATA_IDENTIFIER text.
        fields.put("DATA_IDENTIFIER", app.getResourceText(app.encodeParams(fields, timeStamp)));
        fields.put("TIME_STAMP", timeStamp);
        return fields;
    }

    /** Sends the fields through the app's own connector and returns the parsed reply. */
    private SessionState call(Map<String, String> fields) {
        // Flattens the map into alternating keys and values in the map's iteration order; for
        // example {APP_NAME=X} becomes ["APP_NAME", "X"].
        return TestSession.call(SERVICE, fields.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray(String[]::new));
    }

}
