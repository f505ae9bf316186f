package com.solteto.netx360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.ServiceResponseHandler;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.SessionState;

import com.solteto.netx360.nxcore.BaseApp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import stub.LoginHandlers;
import stub.StubData;

/**
 * What the parts' test sessions share: the app started and signed in as the login completion
 * (app.auth.ServiceResponseHandler) leaves it, the main looper run while the stub's replies come back
 * in real time, and the texts and views of the screen and its dialogs. A part's session extends it.
 */
public class TestSession {
    public static final String USER = "jsmith";
    /** The activity last started, to pause, resume or close it. */
    public static ActivityController<? extends MainActivity> controller;

    protected TestSession() {
    }

    /**
     * After each test the app's own background work still on its way (a reply, the market clock
     * feed) lands while this test's activity lives, for up to 5 s: posted later, it would reach the
     * next test's main looper with this test's views.
     */
    @After
    public void settle() {
        waitFor(50, 100, () -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey() != Thread.currentThread()
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().matches("(com\\.solteto|app|alerts)\\..*"))));
    }

    /**
     * TabHost as the framework has it: Robolectric's own shadow keeps added tabs in a list instead of
     * adding their indicators to the TabWidget, which MaterialTabHost's pages read back.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    /** TabHost.TabSpec as the framework has it (see FrameworkTabHost). */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    public static BaseApp app() {
        return (BaseApp) RuntimeEnvironment.getApplication();
    }

    /** Starts the activity and waits until the splash has routed on (the version check answered). */
    public static <T extends MainActivity> T launch(Class<T> type) {
        ActivityController<T> started = Robolectric.buildActivity(type).setup();
        controller = started;
        waitFor(() -> !"SplashScreen".equals(started.get().currentScreen));
        return started.get();
    }

    /**
     * Signs user (a README user, stubs/server/data/advisors) in as the v2 login does: the password
     * login through the app's connector, signed as the login screen signs it; the second factor the
     * stub asks for (the one-time passcode it sent, the security answer or the help desk's code);
     * then the stub's login reply handed to the app's login completion (app.auth.ServiceResponseHandler),
     * which stores the session and lands on the dashboard. Returns the session id.
     */
    public static String signIn(MainActivity activity, String user) {
        try {
            waitFor(() -> !"SplashScreen".equals(activity.currentScreen));
            Map<String, String> advisor = StubData.row("advisors", "USER_ID", user);
            app().clearSession();
            SessionState factor = call("ValidateUserService", true, "USER_ID", user, "PASSWORD", advisor.get("PASSWORD"));
            if ("OTP".equals(factor.getParam("AUTH_TYPE"))) {
                call("RequestOTPService", "CONTACT_INDEX", "0");
            }
            String code = "HELPDESK".equals(factor.getParam("AUTH_TYPE"))
                    ? StubData.row("login-security", "USER_ID", user).get("HELPDESK_CODE") : LoginHandlers.lastCode(user);
            SessionState reply = "SA".equals(factor.getParam("AUTH_TYPE"))
                    ? call("ValidateSecAuthService", "SECURITY_ANSWER", advisor.get("ANSWER_1"), "FORCE_OUT_SESSION", "true")
                    : call("ValidateSecAuthService", "PASSCODE", code, "FORCE_OUT_SESSION", "true");
            assertEquals(reply.getParam("MESSAGE"), "0", reply.getParam("RETURN_CODE"));
            put(activity, "USER_ID", user); // as the login screen keeps it
            ScreenFragment login = find(activity, ScreenFragment.class);
            new ServiceResponseHandler(login, "ValidateSecAuthService").handleLoginResponse(reply);
            assertTrue(activity.currentScreen, waitFor(() -> "DashBoardScreen".equals(activity.currentScreen)));
            // the landing's location permission request, refused as the user may
            ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            if (asked != null) {
                String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                int[] refused = new int[names.length];
                Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
                shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", refused));
                shadowOf(activity).clearNextStartedActivities();
                idle();
            }
            return reply.getParam("SESSION_ID");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts session values (name, value, name, value...). */
    public static void put(MainActivity activity, String... values) {
        for (int i = 0; i < values.length; i += 2) {
            activity.getBundle().putString(values[i], values[i + 1]);
        }
    }

    /** Sends the fields (name, value, name, value...) through the app's connector for the service; the parsed reply. */
    public static SessionState call(String service, String... fields) {
        return call(service, false, fields);
    }

    /** As call, signed (DATA_IDENTIFIER at TIME_STAMP over the fields) as the login screens sign. */
    public static SessionState call(String service, boolean signed, String... fields) {
        ErrorInfo status = new ErrorInfo();
        Connector connector = app().getService(service).getService(service, status);
        assertFalse(status.toString(), status.isError());
        ParamMap request = connector.getRequest();
        for (int i = 0; i < fields.length; i += 2) {
            request.map.put(fields[i], fields[i + 1]);
        }
        if (signed) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
            format.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
            String time = format.format(new Date());
            request.map.put("DATA_IDENTIFIER", app().getResourceText(app().encodeParams(request.map, time)));
            request.map.put("TIME_STAMP", time);
        }
        SessionState[] reply = new SessionState[1];
        connector.disconnect(request, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                reply[0] = (SessionState) message.obj;
            }
        });
        assertTrue(service + " answered", waitFor(() -> reply[0] != null));
        assertFalse(String.valueOf(reply[0].getListener()), reply[0].isReady());
        return reply[0];
    }

    /**
     * Does what the WebView would: sends the app's post (url, body) to the stub with the cookies the
     * app set for it, and returns the page.
     */
    public static String fetch(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body == null ? new byte[0] : body);
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper for what is due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for millis, 50 ms at a time and as long in real time. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            run(Duration.ofMillis(50));
            sleep(50);
        }
    }

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. Whether done. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100);
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper until done, for up to rounds of 100 ms of looper time, each then pause ms of real time. */
    public static boolean waitFor(int rounds, long pause, BooleanSupplier done) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            run(Duration.ofMillis(100));
            sleep(pause);
        }
        return done.getAsBoolean();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper for time; a failure met there is thrown. */
    public static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The first fragment of type in the activity, its children and dialogs, or null. */
    public static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The visible view showing exactly this text under a view, or null. */
    public static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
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

    /** The shown view whose text holds this text under a view, or null. */
    public static View findContaining(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findContaining(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) that holds a view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts of the visible TextViews under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The texts of the dialogs showing now. */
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
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
