/*
 * Tests the streamlined web deposit. It signs in as rjones, opens "CheckDepositWebScreen", and
 * checks the page the WebView posts to and the native bridge that the page's links reach.
 * BrowsingWebView replaces WebView.postUrl with a real HTTPS POST that carries the WebView's
 * cookies, and it records the URL, the form and the returned page in static fields. The test then
 * picks links out of that page by id and passes each one to the WebView's client as a main-frame
 * navigation. The links cover the camera check, the photo answered through answerCamera, and the
 * keep-alive that replaces the application's timer.
 */
package com.solteto.nxcheckdeposit;

import static com.solteto.nxcheckdeposit.CheckDepositSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.nxcore.BaseApp;
import com.solteto.nxcheckdeposit.views.CheckDepositWebView;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import stub.StubServer;

/** The streamlined web check deposit: the page posted to on the stub and its native:// bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckDepositWebTest.BrowsingWebView.class)
public class CheckDepositWebTest {

    /** The device's browser: a posted page is fetched over HTTPS with the WebView's cookies. */
    @Implements(WebView.class)
    public static class BrowsingWebView extends ShadowWebView {
        /**
         * These static fields are overwritten by each post and read by the test once open returns.
         */
        static String postedUrl;
        static String postedForm;
        static String page;

        @Implementation
        protected void postUrl(String url, byte[] postData) throws Exception {
            postedUrl = url;
            postedForm = new String(postData, StandardCharsets.UTF_8);
            // The cast allows only https URLs. An http URL would throw ClassCastException.
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The cookies come from the shared CookieManager, where sign-in leaves the stub's
            // session cookie.
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData);
            }
            // Reading the response sends the request, and the body is kept as the page.
            page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void thePageIsPostedWithTheSessionAndItsBridgeRunsTheCamera() throws Exception {
        MainActivity activity = start(true);
        // On a device the WebView's set-up allows CookieSyncManager.getInstance(); here it is done by hand.
        CookieSyncManager.createInstance(activity);
        CheckDepositWebView web = (CheckDepositWebView) open(activity, "CheckDepositWebScreen");
        assertEquals("https://mobile.service.example/portal/rcdmobile/", BrowsingWebView.postedUrl);
        // The & on both sides require nxmSessionId to be neither the first nor the last form
        // field.
        assertTrue(BrowsingWebView.postedForm, BrowsingWebView.postedForm.contains("&nxmSessionId=" + session + "&"));
        assertTrue(BrowsingWebView.page, BrowsingWebView.page.contains("Signed in as rjones"));
        Map<String, String> links = links(BrowsingWebView.page);
        WebViewClient client = shadowOf(web.webView).getWebViewClient();

        // The "available" link is answered by evaluating a JavaScript callback with id cb1 and the
        // value "true".
        client.shouldOverrideUrlLoading(web.webView, request(links.get("available")));
        idle(100);
        assertEquals("MobileNative.nativeCallback(\"Camera\",\"isAvailable\",\"cb1\",\"true\");",
                shadowOf(web.webView).getLastEvaluatedJavascript());

        // takePicture starts the camera; its photo goes back to the page as a data URI.
        client.shouldOverrideUrlLoading(web.webView, request(links.get("front")));
        // No view is tapped here, so the camera started by the link is answered directly. Side 1
        // comes back as EXTRA_CHECK_SIDE on the intent that started it.
        android.content.Intent started = CheckDepositSession.answerCamera(activity, 1, "CHECK=4001;AMOUNT=42.00");
        assertEquals(1, started.getIntExtra("EXTRA_CHECK_SIDE", 0));
        idle(100);
        String callback = shadowOf(web.webView).getLastEvaluatedJavascript();
        // JSONObject.quote writes "/" as "\/".
        assertTrue(callback.startsWith("MobileNative.nativeCallback(\"Camera\",\"takePicture\",\"cb2\",\"data:image\\/.png;base64,%2F9j%2F"));

        BaseApp app = (BaseApp) activity.getApplication();
        // The keep-alive link replaces app.timer with a new Timer, so the old reference differs
        // afterwards.
        Timer idleTimer = app.timer;
        client.shouldOverrideUrlLoading(web.webView, request(links.get("keepalive")));
        assertNotSame(idleTimer, app.timer);
    }

    /** The page's links by id. */
    private static Map<String, String> links(String page) {
        Map<String, String> links = new java.util.HashMap<>();
        // Only an id attribute followed by href in that order is matched. A repeated id keeps its
        // last href.
        Matcher m = Pattern.compile("id=\"(\\w+)\" href=\"([^\"]+)\"").matcher(page);
        while (m.find()) {
            links.put(m.group(1), m.group(2));
        }
        return links;
    }

    /** A link followed in the WebView's main frame. */
    private static WebResourceRequest request(String url) {
        // Requests from this are GET main-frame navigations with a gesture, no redirect and no
        // headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
