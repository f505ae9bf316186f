package com.solteto.nxquotes;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ResultMap;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;

import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stub.QuotesHandlers;
import stub.StubData;
import stub.StubServer;

/**
 * Test support for the quotes and watch lists part: the app started (splash, version check against
 * the stub) and logged in as the login's completion (app.auth.ServiceResponseHandler) leaves it, and
 * waiting for the stub's replies.
 */
public final class QuotesSession extends TestSession {

    private QuotesSession() {
    }

    /**
     * Starts MainActivity, waits for the version check, then stores what a successful login stores:
     * the advisor's session values and the session cookie of the login reply (kept as HttpRequester
     * keeps a Set-Cookie, through setSessionToken), registered with the stub as that advisor's session.
     */
    public static MainActivity login(String user, boolean elasticSearch) throws Exception {
        StubServer.start();
        QuotesHandlers.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the version check answered and the splash routed on (to the agreement, or tried to)
        org.junit.Assert.assertTrue(waitFor(() -> !"SplashScreen".equals(activity.currentScreen) || activity.getBundle().hasKey("AppVersionLogin")));
        Map<String, String> advisor = StubData.row("advisors", "USER_ID", user);
        String id = UUID.randomUUID().toString();
        put(activity, "USER_ID", user, "CORR_NUM", advisor.get("REP_CODE"), "IBD", advisor.get("REP_CODE"),
                "CLIENT_NAME", advisor.get("FIRST_NAME") + " " + advisor.get("LAST_NAME"),
                "ELASTIC_SEARCH", elasticSearch ? "TRUE" : "FALSE", "LoggedIn", "true", "SESSION_ID", id);
        ResultMap client = entitle(activity, "MyClientEntitlement", "false", "enablenNotes", "enablenRDC", "enableCheckRequest",
                "enableAchRequest", "enablenMGP", "enablenSF", "enableRedTail");
        for (String trading : new String[] {"enableTrading", "wirelessTrading", "equityTrading", "mfBuyTrading"}) {
            client.setAttribute(trading, "true");
        }
        entitle(activity, "MyPracticeEntitlement", "N", "allAccountCommSummaryView", "enableProposals")
                .setAttribute("ifaEntitlement", "False");
        entitle(activity, "ENTITLEMENTS", "");
        StubServer.SESSIONS.put(id, user);
        app().setSessionToken(StubData.SESSION_COOKIE + "=" + id);
        return activity;
    }

    /** Runs the main looper until done (200 rounds of 100 ms, 50 ms in real time), then what is due: the stub's replies come back in real time. */
    public static boolean waitFor(BooleanSupplier done) {
        boolean ok = waitFor(200, 50, done);
        idle();
        return ok;
    }

    /** The texts of a shown dialog fragment's view, or "" while it has none. */
    public static String texts(Fragment fragment) {
        return fragment == null || fragment.getView() == null ? "" : texts(fragment.getView());
    }
}
