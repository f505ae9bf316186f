/*
 * Drives the app's web login with no page loaded: open() starts the app, waits for the web login
 * screen and keeps its WebView and the WebViewClient the app installed on it. The test then does
 * what the login page would. postLoginForm posts the credentials over HTTP to the view's base URL,
 * and the returned cookies go into CookieManager. follow() hands the page's link to the client.
 * The three tests cover a completed login becoming the app's session, a native link opening a
 * screen, and a completion signal with no web session sending the WebView back to the login page.
 */
package com.solteto.nxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solteto.netx360.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The v3 web login. Robolectric's WebView loads no page, so the test does what the page does: it
 * posts the form to the web login (the stub) and keeps its session cookie, as the WebView would, and
 * the page's links reach the app's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest extends LoginTestBase {

    /**
     * Set by open(); follow() and the tests use both, so open() must run before either.
     */
    private WebView webView;
    private WebViewClient client;

    /**
     * Besides returning the view, asserts that the first URL loaded into the WebView is the web
     * login's root.
     */
    private UserIdWebLoginView open() throws InterruptedException {
        start("2.0.1.3", true);
        awaitScreen("UserIdWebLoginScreen");
        UserIdWebLoginView view = frame1();
        webView = view.webView;
        client = shadowOf(webView).getWebViewClient();
        assertEquals("https://web.service.example/", shadowOf(webView).getLastLoadedUrl());
        return view;
    }

    /** The page's form: USER_ID and PASSWORD posted to the web login; its Set-Cookie, or null. */
    private static List<String> postLoginForm(String url, String userId, String password) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST carrying the body written below.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("USER_ID=" + userId + "&PASSWORD=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream sends the request and reads the response, so the headers read
        // next belong to this post.
        connection.getInputStream().close();
        // A map lookup that gives null when the stub sets no cookie, which is what the
        // wrong-password post asserts.
        return connection.getHeaderFields().get("Set-Cookie");
    }

    private void follow(String link) {
        // Passes a main-frame GET with a user gesture and no headers to the request overload; the
        // client's return value is ignored here.
        client.shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(link);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
    }

    @Test
    public void theWebPagesLoginBecomesTheAppsSession() throws Exception {
        UserIdWebLoginView view = open();
        // Checks that a refused login sets no cookie. The next post's cookies are stored under the
        // base URL, where the app can find the web session. If that post set none, the loop fails
        // on a null list.
        assertEquals(null, postLoginForm(view.baseUrl, "jsmith", "wrong"));
        for (String cookie : postLoginForm(view.baseUrl, "jsmith", "Smith!1a")) {
            CookieManager.getInstance().setCookie(view.baseUrl, cookie);
        }
        // Sends the link the page would follow once its login succeeds.
        follow("flowto://LoginComplete");
        awaitLanding("DashBoardScreen");
        assertEquals("true", session("LoggedIn"));
        assertEquals("jsmith", session("USER_ID"));
        // The login is also remembered as the last user id in the app's preferences.
        assertEquals("jsmith", activity.getSharedPreferences("defaultPrefs", 0).getString("LAST_USER_ID", null));
        assertTrue(activity.getBundle().getNode("RECENTS") != null);
    }

    @Test
    public void aNativeLinkOpensTheCookiePolicy() throws Exception {
        open();
        // The query parameter selects which policy the screen shows; with Privacy=E the heading is
        // the cookie policy.
        follow("native://PrivacyPolicyScreen?Privacy=E");
        awaitScreen("PrivacyPolicyScreen");
        assertEquals("Cookie Policy", ((TextView) frame1().getView().findViewById(R.id.headingText)).getText().toString());
    }

    @Test
    public void withoutAWebSessionTheLoginPageIsShownAgain() throws Exception {
        UserIdWebLoginView view = open();
        // No cookie was stored, so the completion signal finds no web session: the app shows the
        // alert, reloads the base URL and leaves LoggedIn unset.
        client.onPageStarted(webView, "flowto://LoginComplete", null);
        awaitText("Your session is no longer valid.");
        assertEquals(view.baseUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(null, session("LoggedIn"));
    }
}
