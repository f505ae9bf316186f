package com.solteto.nxquotes;

import androidx.fragment.app.Fragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stub.QuotesHandlers;
import stub.StubServer;

/**
 * Test support for the quotes and watch lists part: the app started (splash, version check against
 * the stub) and logged in as the login's completion (app.auth.ServiceResponseHandler) leaves it, and
 * waiting for the stub's replies.
 */
public final class QuotesSession extends TestSession {

    private QuotesSession() {
    }

    /** Starts MainActivity, waits for the version check, then signs user in (see TestSession.signIn). */
    public static MainActivity login(String user) throws Exception {
        StubServer.start();
        QuotesHandlers.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the version check answered and the splash routed on (to the agreement, or tried to)
        org.junit.Assert.assertTrue(waitFor(() -> !"SplashScreen".equals(activity.currentScreen) || activity.getBundle().hasKey("AppVersionLogin")));
        signIn(activity, user);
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
