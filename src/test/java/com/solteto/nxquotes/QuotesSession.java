package com.solteto.nxquotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ValueStore;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.nxcore.BaseApp;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.QuotesHandlers;
import stub.StubData;
import stub.StubServer;

/**
 * Test support for the quotes and watch lists part: the app started (splash, version check against
 * the stub) and logged in as the login's completion (app.auth.ServiceResponseHandler) leaves it, and
 * waiting for the stub's replies.
 */
public final class QuotesSession {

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
        waitFor(() -> !"SplashScreen".equals(activity.currentScreen) || activity.getBundle().hasKey("AppVersionLogin"));
        Map<String, String> advisor = StubData.row("advisors", "USER_ID", user);
        ValueStore session = activity.getBundle();
        session.putString("USER_ID", user);
        session.putString("CORR_NUM", advisor.get("REP_CODE"));
        session.putString("IBD", advisor.get("REP_CODE"));
        session.putString("CLIENT_NAME", advisor.get("FIRST_NAME") + " " + advisor.get("LAST_NAME"));
        session.putString("ELASTIC_SEARCH", elasticSearch ? "TRUE" : "FALSE");
        ResultMap client = new ResultMap();
        for (String entitled : new String[] {"enableTrading", "wirelessTrading", "equityTrading", "mfBuyTrading",
                "enablenNotes", "enablenRDC", "enableCheckRequest", "enableAchRequest", "enablenMGP", "enablenSF",
                "enableRedTail"}) {
            client.setAttribute(entitled, entitled.contains("Trading") ? "true" : "false");
        }
        session.screenValues.put("MyClientEntitlement", client);
        ResultMap practice = new ResultMap();
        practice.setAttribute("allAccountCommSummaryView", "N");
        practice.setAttribute("enableProposals", "N");
        practice.setAttribute("ifaEntitlement", "False");
        session.screenValues.put("MyPracticeEntitlement", practice);
        session.screenValues.put("ENTITLEMENTS", new ResultMap());
        session.putString("LoggedIn", "true");
        String id = UUID.randomUUID().toString();
        session.putString("SESSION_ID", id);
        StubServer.SESSIONS.put(id, user);
        ((BaseApp) activity.getApplication()).setSessionToken(StubData.SESSION_COOKIE + "=" + id);
        return activity;
    }

    /** Runs the main looper until done, for up to 20 s: the stub's replies come back in real time. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts of a shown dialog fragment's view, or "" while it has none. */
    public static String texts(Fragment fragment) {
        return fragment == null || fragment.getView() == null ? "" : texts(fragment.getView());
    }

    /** The texts of the dialogs showing now (alerts and messages). */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
