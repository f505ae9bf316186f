package com.solteto.nxmyclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenIntent;
import app.fieldmap.impl.ValueStore;
import app.ui.contract.Mark;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.nxcore.BaseApp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;

import stub.MyClientHandlers;
import stub.StubServer;

/**
 * The app started (MainActivity through the splash's version check against the stub) and signed in
 * as login completion (app.auth.ServiceResponseHandler) leaves it: the session values, the
 * entitlement nodes and the stub's session cookie. Also what Robolectric lacks: TabHost as the
 * framework has it (MaterialTabHost reads its indicators back) and a WebView that keeps what it was
 * told to post and the scripts' callbacks (it loads no page).
 */
public final class MyClientSession {
    public static final String USER = "jsmith";
    public static final String SESSION = "myclient-session";

    private MyClientSession() {
    }

    /** TabHost as the framework has it. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    /** TabHost.TabSpec as the framework has it. */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /** A WebView that keeps the last post (url and body) and every script callback. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        public String postedUrl;
        public byte[] postedData;
        public final List<ValueCallback<String>> callbacks = new ArrayList<>();

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            callbacks.add(callback);
        }
    }

    /** MainActivity, recording the screens (and their extras) its pages dispatch. */
    public static class RecordingActivity extends MainActivity {
        public final List<String> dispatched = new ArrayList<>();
        public final List<Mark> marks = new ArrayList<>();

        @Override
        public void dispatch(String screenName, Mark mark, ErrorInfo task) {
            dispatched.add(screenName);
            marks.add(mark);
            super.dispatch(screenName, mark, task);
        }

        /** An extra of the last dispatch of the screen. */
        public String extra(String screen, String name) {
            return ((ScreenIntent) marks.get(dispatched.lastIndexOf(screen))).getStringExtra(name);
        }
    }

    public static BaseApp app() {
        return (BaseApp) RuntimeEnvironment.getApplication();
    }

    /** Starts the app, waits for the version check and signs jsmith in (IBD 4AB, every office and IP). */
    public static RecordingActivity start() throws Exception {
        StubServer.start();
        MyClientHandlers.reset();
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        waitFor(() -> !"SplashScreen".equals(activity.currentScreen));
        ValueStore session = activity.getBundle();
        String[][] values = {{"USER_ID", USER}, {"CORR_NUM", "4AB"}, {"IBD", "4AB"}, {"OFC", "ALL"}, {"IP", "ALL"},
                {"CLIENT_NAME", "Jane Smith"}, {"firstName", "Jane"}, {"lastName", "Smith"}, {"LoggedIn", "true"},
                {"SESSION_ID", SESSION}, {"AppVersionLogin", "v2"}};
        for (String[] value : values) {
            session.putString(value[0], value[1]);
        }
        ResultMap client = new ResultMap();
        for (String flag : new String[] {"wirelessTrading", "equityTrading", "enableTrading", "enablenNotes", "enableRedTail", "enablenMGP", "enablenSF"}) {
            client.setAttribute(flag, "TRUE");
        }
        session.screenValues.put("MyClientEntitlement", client);
        ResultMap practice = new ResultMap();
        for (String flag : new String[] {"ifaEntitlement", "allAccountCommSummaryView", "enableProposals"}) {
            practice.setAttribute(flag, "FALSE");
        }
        session.screenValues.put("MyPracticeEntitlement", practice);
        session.screenValues.put("ENTITLEMENTS", new ResultMap());
        app().getSharedPreferences("defaultPrefs", 0).edit().putString("activeAppVersion", "v2").commit();
        app().setSessionToken("JSESSIONID=" + SESSION);
        // As the platform's WebView does before a page may use the cookie sync.
        android.webkit.CookieSyncManager.createInstance(app());
        StubServer.SESSIONS.put(SESSION, USER);
        return activity;
    }

    /** Dispatches a screen as the app's menus do and lets it load. */
    public static void open(RecordingActivity activity, String screen) throws InterruptedException {
        activity.dispatch(screen, null, new ErrorInfo());
        waitFor(() -> false, 5);
    }

    /** Runs the main looper until done, for up to 20 s: the stub's replies come back in real time. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 200);
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        idle(Duration.ZERO);
    }

    /** This part's packages: a failure there fails the test; one in another part's screen is kept. */
    private static final String[] MINE = {"com.solteto.nxmyclient.", "app.accounts.ui.", "app.opportunities.", "com.solteto.nxopportunities."};

    /** Failures of other parts' screens met on the way (e.g. a dispatched AccountsScreen being made). */
    public static final List<RuntimeException> OTHER_PARTS_FAILURES = new ArrayList<>();

    private static void idle(Duration time) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        } catch (RuntimeException e) {
            for (StackTraceElement frame : e.getStackTrace()) {
                for (String mine : MINE) {
                    if (frame.getClassName().startsWith(mine) && !frame.getClassName().endsWith("Test")
                            && !frame.getClassName().contains("MyClientSession")) {
                        throw e;
                    }
                }
            }
            OTHER_PARTS_FAILURES.add(e);
        }
    }

    /** The texts of the visible TextViews under view, one a line. */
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

    /** Taps the list row under root that shows the text. */
    public static void tapRow(View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError(text + " not in " + texts(root));
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(Duration.ZERO);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}
