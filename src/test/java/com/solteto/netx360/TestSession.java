package com.solteto.netx360;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.ui.contract.Connector;
import app.ui.contract.SessionState;

import com.solteto.netx360.nxcore.BaseApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import stub.StubServer;

/**
 * What the parts' test sessions share: the app started and signed in as the login completion
 * (app.auth.ServiceResponseHandler) leaves it, the main looper run while the stub's replies come back
 * in real time, and the texts and views of the screen and its dialogs. A part's session extends it.
 */
public class TestSession {
    public static final String USER = "jsmith";
    /** The activity last started, to pause, resume or close it. */
    public static ActivityController<? extends MainActivity> controller;
    /** Failures of other parts' screens met while the looper ran for a part (see run). */
    public static final List<RuntimeException> OTHER_PARTS_FAILURES = new ArrayList<>();

    protected TestSession() {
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

    /** Starts the activity and waits until the splash has routed on (the version check answered; see run). */
    public static <T extends MainActivity> T launch(Class<T> type, String... mine) {
        ActivityController<T> started = Robolectric.buildActivity(type).setup();
        controller = started;
        waitFor(() -> !"SplashScreen".equals(started.get().currentScreen), mine);
        return started.get();
    }

    /**
     * Signs jsmith in as the login completion does: the stub's session cookie, USER_ID, SESSION_ID,
     * CORR_NUM and IBD, every office and IP, CLIENT_NAME and LoggedIn; then the part's values (name,
     * value, name, value...).
     */
    public static void signIn(MainActivity activity, String session, String ibd, String clientName, String... values) {
        StubServer.SESSIONS.put(session, USER);
        app().setSessionToken("JSESSIONID=" + session);
        put(activity, "USER_ID", USER, "CLIENT_NAME", clientName, "CORR_NUM", ibd, "IBD", ibd, "OFC", "ALL", "IP", "ALL",
                "SESSION_ID", session, "LoggedIn", "true");
        put(activity, values);
    }

    /** Puts session values (name, value, name, value...). */
    public static void put(MainActivity activity, String... values) {
        for (int i = 0; i < values.length; i += 2) {
            activity.getBundle().putString(values[i], values[i + 1]);
        }
    }

    /** Stores an entitlement node of the login reply with each flag set to value; returns it. */
    public static ResultMap entitle(MainActivity activity, String node, String value, String... flags) {
        ResultMap entitlements = new ResultMap();
        for (String flag : flags) {
            entitlements.setAttribute(flag, value);
        }
        activity.getBundle().screenValues.put(node, entitlements);
        return entitlements;
    }

    /** Sends the fields (name, value, name, value...) through the app's connector for the service; the parsed reply. */
    public static SessionState call(String service, String... fields) {
        ErrorInfo status = new ErrorInfo();
        Connector connector = app().getService(service).getService(service, status);
        assertFalse(status.toString(), status.isError());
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
        assertTrue(service + " answered", waitFor(() -> reply[0] != null));
        assertFalse(String.valueOf(reply[0].getListener()), reply[0].isReady());
        return reply[0];
    }

    /** Runs the main looper for what is due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for millis, 50 ms at a time and as long in real time (see run for mine). */
    public static void idle(long millis, String... mine) {
        for (long t = 0; t < millis; t += 50) {
            run(Duration.ofMillis(50), mine);
            sleep(50);
        }
    }

    /** Runs the main looper until done, for up to 20 s: replies come back in real time. Whether done. */
    public static boolean waitFor(BooleanSupplier done, String... mine) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100, mine);
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper until done, for up to rounds of 100 ms of looper time, each then pause ms of real time. */
    public static boolean waitFor(int rounds, long pause, BooleanSupplier done, String... mine) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            run(Duration.ofMillis(100), mine);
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

    /**
     * Runs the main looper for time. With mine (this part's package prefixes) a failure of another
     * part's screen this part opens is kept in OTHER_PARTS_FAILURES, not thrown; one in mine is.
     */
    public static void run(Duration time, String... mine) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        } catch (RuntimeException e) {
            for (StackTraceElement frame : e.getStackTrace()) {
                String name = frame.getClassName().replaceAll("\\$.*", "");
                for (String part : mine) {
                    if (name.startsWith(part) && !name.matches(".*(Test|TestBase|Session)")) {
                        throw e;
                    }
                }
            }
            if (mine.length == 0) {
                throw e;
            }
            OTHER_PARTS_FAILURES.add(e);
        }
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
