package com.solteto.nxmyclient;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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
public final class MyClientSession extends TestSession {
    /** The stub session of the last start. */
    public static String session;

    private MyClientSession() {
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

    /** Starts the app, waits for the version check and signs jsmith in. */
    public static RecordingActivity start() throws Exception {
        StubServer.start();
        MyClientHandlers.reset();
        RecordingActivity activity = launch(RecordingActivity.class);
        session = signIn(activity, USER);
        put(activity, "AppVersionLogin", "v2");
        app().getSharedPreferences("defaultPrefs", 0).edit().putString("activeAppVersion", "v2").commit();
        // As the platform's WebView does before a page may use the cookie sync.
        android.webkit.CookieSyncManager.createInstance(app());
        return activity;
    }

    /** Dispatches a screen as the app's menus do and lets it load. */
    public static void open(RecordingActivity activity, String screen) {
        activity.dispatch(screen, null, new ErrorInfo());
        waitFor(5, 50, () -> false);
        run(Duration.ZERO);
    }

    /** Runs the main looper until done (200 rounds of 100 ms, 50 ms in real time), then what is due. */
    public static boolean waitFor(BooleanSupplier done) {
        boolean ok = waitFor(200, 50, done);
        run(Duration.ZERO);
        return ok;
    }

    /** Taps the list row under root that shows the text. */
    public static void tapRow(View root, String text) {
        View view = findContaining(root, text);
        if (view == null) {
            throw new AssertionError(text + " not in " + texts(root));
        }
        row(view).performClick();
        run(Duration.ZERO);
    }
}
