package com.solteto.nxhouseholds;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ValueStore;
import app.ui.contract.Connector;
import app.ui.contract.SessionState;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.nxcore.BaseApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * The app started and signed in as the login completion (app.auth.ServiceResponseHandler) leaves
 * it: the stub's session cookie, the session values with the login reply's PASSWORD (the SHA-256
 * hex of the password) and the entitlement nodes; then a household chosen as the household
 * recents screen chooses one and HouseHoldScreen dispatched.
 */
final class HouseholdSession {
    static final String USER = "jsmith";
    static final String PASSWORD = "Advisor!1a";

    private HouseholdSession() {
    }

    static BaseApp app() {
        return (BaseApp) RuntimeEnvironment.getApplication();
    }

    static MainActivity start() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !"SplashScreen".equals(activity.currentScreen));
        String session = "hh-" + System.nanoTime();
        StubServer.SESSIONS.put(session, USER);
        app().setSessionToken("JSESSIONID=" + session);
        ValueStore bundle = activity.getBundle();
        String[][] values = {{"USER_ID", USER}, {"CLIENT_NAME", "John Smith"}, {"CORR_NUM", "4AB"}, {"IBD", "4AB"},
                {"OFC", "ALL"}, {"IP", "ALL"}, {"SESSION_ID", session}, {"LoggedIn", "true"}};
        for (String[] value : values) {
            bundle.putString(value[0], value[1]);
        }
        // The stub's login reply for this session (GetUserProfileService answers it from the cookie).
        bundle.putString("PASSWORD", call("GetUserProfileService").getParam("PASSWORD"));
        ResultMap client = new ResultMap();
        for (String flag : new String[] {"enableTrading", "wirelessTrading", "equityTrading"}) {
            client.setAttribute(flag, "TRUE");
        }
        bundle.screenValues.put("MyClientEntitlement", client);
        ResultMap practice = new ResultMap();
        practice.setAttribute("ifaEntitlement", "true");
        practice.setAttribute("enableProposals", "true");
        practice.setAttribute("allAccountCommSummaryView", "true");
        bundle.screenValues.put("MyPracticeEntitlement", practice);
        return activity;
    }

    /** Sends the fields (name, value, name, value...) through the app's connector; the parsed reply. */
    static SessionState call(String service, String... fields) throws Exception {
        Connector connector = app().getService(service).getService(service, new ErrorInfo());
        ParamMap request = connector.getRequest();
        for (int i = 0; i < fields.length; i += 2) {
            request.map.put(fields[i], fields[i + 1]);
        }
        SessionState[] reply = new SessionState[1];
        connector.disconnect(request, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                reply[0] = (SessionState) message.obj;
            }
        });
        waitFor(() -> reply[0] != null);
        assertFalse(reply[0].getListener().toString(), reply[0].isReady());
        return reply[0];
    }

    /**
     * Chooses a household as HouseholdRecentsScreen does (the app cache's last accessed group; the
     * workbook restores it into the session) and opens HouseHoldScreen.
     */
    static void openHousehold(MainActivity activity, String groupId, String description) throws Exception {
        app().getCacheManager().getCache().putString("LAST_ACCESSED_GRPID", groupId);
        app().getCacheManager().getCache().putString("LAST_ACCESSED_CREATORID", USER);
        app().getCacheManager().getCache().putString("LAST_ACCESSED_GRPDESC", description);
        activity.dispatch("HouseHoldScreen", null, new ErrorInfo());
        idle(1000);
    }

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100);
        }
    }

    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The window of the dialog fragment shown under tag, once it is there. */
    static View dialog(MainActivity activity, String tag) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idle(300);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Presses a button of the latest alert once its message shows the text. */
    static void answer(String text, int button) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (!String.valueOf(shadowOf(alert).getMessage()).contains(text)) {
            throw new AssertionError("no alert shows " + text + ": " + shadowOf(alert).getMessage());
        }
        alert.getButton(button).performClick();
        idle(300);
    }

    /** Taps the list row that shows this text. */
    static void clickRow(View root, String text) throws Exception {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in:\n" + texts(root));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(300);
    }

    /** The texts of the visible views under a view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /** The visible view showing exactly this text under a view, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
