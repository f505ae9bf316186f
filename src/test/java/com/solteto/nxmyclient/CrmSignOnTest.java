/*
 * Tests the tablet CRM screens (Redtail, Salesforce, MoneyGuidePro) that sign on through the web
 * server's websso/out. The PostingWebView shadow records what each screen would post. load()
 * fetches that post from the stub and plays the page lifecycle into the app's WebViewClient. It
 * then answers the first script run at onPageFinished with the page's HTML, so the app reacts to
 * the page as it would on a device. The tests check the Redtail disclaimer kept per advisor, the
 * sign-on indicators and body, the popups for partner links, and the return to login once the stub
 * session is gone. A phone-sized configuration has no CRM screens.
 */
package com.solteto.nxmyclient;

import static com.solteto.nxmyclient.MyClientSession.dialogTexts;
import static com.solteto.nxmyclient.MyClientSession.fetch;
import static com.solteto.nxmyclient.MyClientSession.open;
import static com.solteto.nxmyclient.MyClientSession.start;
import static com.solteto.nxmyclient.MyClientSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.accounts.ui.MoneyGuideFragment;
import app.accounts.ui.N360PopupFragment;
import app.accounts.ui.RedTailScreen;
import app.accounts.ui.SalesForceScreen;
import app.fieldmap.impl.ErrorInfo;

import com.solteto.netx360.R;
import com.solteto.nxmyclient.MyClientSession.PostingWebView;
import com.solteto.nxmyclient.MyClientSession.RecordingActivity;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.LoginHandlers;
import stub.MyClientHandlers;
import stub.StubServer;

/**
 * Job 3, the CRM sign-on pages of a tablet (Redtail, Salesforce, MoneyGuidePro): the WebView posts
 * to the web server's websso/out with its sign-on indicator and the session's cookies. Robolectric's
 * WebView loads no page, so the test sends that post to the stub as the WebView would and hands the
 * page to the app's WebViewClient and its scripts' callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land",
        shadows = {PostingWebView.class, MyClientSession.FrameworkTabHost.class, MyClientSession.FrameworkTabSpec.class})
public class CrmSignOnTest {

    // The stub server is shared by every test in the class, so it is stopped once after all of
    // them.
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    // Shadow.extract returns the PostingWebView registered in @Config, giving access to the
    // recorded post and callbacks.
    private static PostingWebView shadow(WebView webView) {
        return Shadow.extract(webView);
    }

    /** The page the WebView would show for its post, handed to its client as loaded. */
    private static String load(WebView webView) throws Exception {
        PostingWebView web = shadow(webView);
        // Fetches the same URL and body the WebView was told to post, so the stub sees the request
        // with the session's cookies as it would from the page.
        String html = fetch(web.postedUrl, web.postedData);
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(webView, web.postedUrl, null);
        // Counts the callbacks before onPageFinished, so the index picks the first script that
        // onPageFinished itself evaluates, not earlier ones.
        int scripts = web.callbacks.size();
        client.onPageFinished(webView, web.postedUrl);
        // The first script onPageFinished runs reads the page's HTML back.
        web.callbacks.get(scripts).onReceiveValue(html);
        // A condition that is never true makes waitFor run all its looper rounds, letting the work
        // the callback queued finish before the caller asserts.
        waitFor(() -> false);
        return html;
    }

    // Waits for the disclaimer dialog, presses the given button (positive or negative) and then
    // drains the looper so the choice takes effect.
    private static void acknowledge(int button) throws InterruptedException {
        assertTrue("Legal Disclaimer", waitFor(() -> dialogTexts().contains("Legal Disclaimer")));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        waitFor(() -> false);
    }

    /** Whether the feature log (FeatureLog service) received the feature id. */
    private static boolean logged(String featureId) {
        // The list is streamed while holding its monitor, so the scan does not overlap changes
        // made to the list under the same lock.
        synchronized (LoginHandlers.FEATURE_LOG) {
            return LoginHandlers.FEATURE_LOG.stream().anyMatch(entry -> featureId.equals(entry.get("FEATURE_ID")));
        }
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; "defaultPrefs" holds the acknowledge flag and advisor
        // name the disclaimer logic reads.
        return MyClientSession.app().getSharedPreferences("defaultPrefs", 0);
    }

    private static RedTailScreen openRedTail(RecordingActivity activity) throws InterruptedException {
        open(activity, "RedTailScreen");
        // Redtail opens as a workbook in frame1, and its sign-on page is the workbook's first tab.
        RedTailWorkbookView workbook = (RedTailWorkbookView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        return (RedTailScreen) workbook.tabFragments.get(0);
    }

    @Test
    public void redtailSignsOnOnceTheDisclaimerIsAcknowledgedAndPartnerLinksOpenPopups() throws Exception {
        RecordingActivity activity = start();
        RedTailScreen redtail = openRedTail(activity);
        // The web layout stays hidden until the disclaimer is answered.
        assertEquals(View.GONE, redtail.webLayout.getVisibility());
        acknowledge(DialogInterface.BUTTON_POSITIVE);
        // Acknowledging stores the flag together with the advisor's name, which the next test uses
        // to decide whether to ask again.
        assertEquals("true", prefs().getString("acknowledge", null));
        assertEquals("Jane Smith", prefs().getString("username", null));
        assertEquals(View.VISIBLE, redtail.webLayout.getVisibility());
        // Redtail sends its indicator in the query string of the post URL.
        assertEquals("https://web.service.example/websso/out?ssoindicator=GENERATE_SPINITOUT_PLAIN_REQ_REDTAIL",
                shadow(redtail.webView).postedUrl);

        String html = load(redtail.webView);
        assertTrue(html, html.contains("Redtail CRM") && html.contains("Signed on as jsmith"));
        // The stub received the signed-on user from the session, not from the page.
        Map<String, String> received = MyClientHandlers.lastReceived("/websso/out");
        assertEquals("jsmith", received.get("USER"));
        // The feature log entries arrive asynchronously, so the end entry is awaited before both
        // are checked.
        waitFor(() -> logged("REDTAIL_END"));
        assertTrue(logged("REDTAIL_STRT") && logged("REDTAIL_END"));
        assertFalse(activity.dispatched.contains("UserIdNewScreen"));

        // The page's partner link opens in a popup, not in the page.
        WebViewClient client = shadow(redtail.webView).getWebViewClient();
        // A true return tells the WebView not to load the link itself; the app shows it in an
        // N360PopupView fragment instead.
        assertTrue(client.shouldOverrideUrlLoading(redtail.webView, "https://www.redtailtechnology.com/crm/signon"));
        assertTrue("N360PopupView", waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("N360PopupView") != null));
        N360PopupFragment popup = (N360PopupFragment) activity.getSupportFragmentManager().findFragmentByTag("N360PopupView");
        assertEquals("https://www.redtailtechnology.com/crm/signon", shadow(popup.webView).getLastLoadedUrl());
        popup.dismiss();
        waitFor(() -> false);

        // The page's login button (hooked to flowto://) signs on again in a popup that clicks it.
        assertTrue(client.shouldOverrideUrlLoading(redtail.webView, "flowto://btn_Login"));
        assertTrue("N360PopupView", waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("N360PopupView") != null));
        popup = redtail.popupFragment;
        // The popup repeats Redtail's sign-on post and then runs a script that clicks the element
        // whose id is the link's host, here btn_Login.
        assertEquals("https://web.service.example/websso/out?ssoindicator=GENERATE_SPINITOUT_PLAIN_REQ_REDTAIL", shadow(popup.webView).postedUrl);
        assertEquals("document.getElementById(\"btn_Login\").click();", popup.script);
        // A quote in the link's id stays inside the script's quoted text.
        assertTrue(client.shouldOverrideUrlLoading(redtail.webView, "flowto://btn_\"Login\""));
        // The id btn_"Login" becomes the JavaScript string "btn_\"Login\"", with each quote
        // escaped by a backslash.
        assertEquals("document.getElementById(\"btn_\\\"Login\\\"\").click();", redtail.popupFragment.script);
    }

    @Test
    public void theDisclaimerComesBackForAnotherAdvisorAndCancelGoesHome() throws Exception {
        RecordingActivity activity = start();
        // Sets up an acknowledgement left by a different advisor; opening the screen replaces the
        // stored name with the current one and asks again.
        prefs().edit().putString("username", "Robert Jones").putString("acknowledge", "true").commit();
        RedTailScreen redtail = openRedTail(activity);
        assertEquals("Jane Smith", prefs().getString("username", null));
        acknowledge(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("false", prefs().getString("acknowledge", null));
        // Declining stores "false", returns to the dashboard and never posts the sign-on.
        assertEquals("DashBoardScreen", activity.dispatched.get(activity.dispatched.size() - 1));
        assertEquals(null, shadow(redtail.webView).postedUrl);
    }

    @Test
    public void aSignOnPageOfALostSessionSendsTheAdvisorBackToLogin() throws Exception {
        RecordingActivity activity = start();
        prefs().edit().putString("username", "Jane Smith").putString("acknowledge", "true").commit();
        RedTailScreen redtail = openRedTail(activity);
        // Acknowledged by the same advisor: straight to the sign-on.
        assertFalse(dialogTexts().contains("Legal Disclaimer"));
        // Removing the stub's session makes the fetched page the not-logged-in one, which the app
        // answers by dispatching the login screen with an alert.
        StubServer.SESSIONS.remove(MyClientSession.session);
        assertTrue(load(redtail.webView).contains("notloggedin"));
        waitFor(() -> activity.dispatched.contains("UserIdNewScreen"));
        assertTrue(activity.dispatched.contains("UserIdNewScreen"));
        waitFor(() -> dialogTexts().contains("Your last session is no longer valid."));
        assertTrue(dialogTexts(), dialogTexts().contains("Your last session is no longer valid."));

        // A v3 (web) login goes back to the web login with the timeout alert.
        RecordingActivity webLogin = start();
        // start() set the login version to v2; overriding it to v3 makes the lost session lead to
        // the web login instead.
        webLogin.getBundle().putString("AppVersionLogin", "v3");
        open(webLogin, "SalesForceScreen");
        // start() replaced the stored session, so this removes the second login's session.
        StubServer.SESSIONS.remove(MyClientSession.session);
        SalesForceScreen salesforce = (SalesForceScreen) ((SalesForceWorkbookView) webLogin.getSupportFragmentManager()
                .findFragmentById(R.id.frame1)).tabFragments.get(0);
        load(salesforce.webView);
        assertTrue("UserIdWebLoginScreen", waitFor(() -> webLogin.dispatched.contains("UserIdWebLoginScreen")));
        // The web login is told to show the timeout alert through the bundle.
        assertEquals("true", webLogin.getBundle().getString("showTimeoutAlert"));
    }

    @Test
    public void salesforceAndMoneyGuideSignOnWithTheirIndicatorsAndTheAdvisorsName() throws Exception {
        RecordingActivity activity = start();
        open(activity, "SalesForceScreen");
        SalesForceScreen salesforce = (SalesForceScreen) ((SalesForceWorkbookView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame1)).tabFragments.get(0);
        // Salesforce also sends its indicator in the query string.
        assertEquals("https://web.service.example/websso/out?ssoindicator=GENERATE_SIGNED_SALESFORCE", shadow(salesforce.webView).postedUrl);
        assertTrue(load(salesforce.webView).contains("<h1>Salesforce</h1><p>Signed on as jsmith"));

        open(activity, "MoneyGuideScreen");
        MoneyGuideFragment moneyGuide = (MoneyGuideFragment) ((MoneyGuideWorkbookView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame1)).tabFragments.get(0);
        PostingWebView web = shadow(moneyGuide.webView);
        // MoneyGuidePro instead posts to the bare path with a form body holding the indicator and
        // the advisor's names as percent-encoded SAMLAttributes.
        assertEquals("https://web.service.example/websso/out", web.postedUrl);
        assertEquals("ssoindicator=GENERATE_SIGNED_NXP_MONEYGUIDEPRO&SAMLAttributes=%7B%22LASTNAME%22%3A%22Smith%22%2C%22FIRSTNAME%22%3A%22Jane%22%7D",
                new String(web.postedData, StandardCharsets.UTF_8));
        String html = load(moneyGuide.webView);
        assertTrue(html, html.contains("Signed on as Jane Smith") && html.contains("freedemo"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(moneyGuide.webView, "https://www.moneyguidepro.example/freedemo"));
        assertTrue("popup", waitFor(() -> moneyGuide.popupFragment != null && moneyGuide.popupFragment.webView != null));
        assertEquals("https://www.moneyguidepro.example/freedemo", shadow(moneyGuide.popupFragment.webView).getLastLoadedUrl());

        // Without the advisor's names the sign-on is refused.
        activity.getBundle().remove("firstName");
        // reloadPage posts again with the bundle's current names, and load then fetches that new
        // post.
        moneyGuide.reloadPage();
        assertTrue(load(moneyGuide.webView).contains("Sign-on refused: FIRSTNAME is missing."));

        // A name with an ampersand reaches the sign-on whole.
        activity.getBundle().putString("firstName", "Jane");
        activity.getBundle().putString("lastName", "Smith & Lee");
        moneyGuide.reloadPage();
        // Because the names are percent-encoded, the ampersand does not split the form field.
        assertTrue(load(moneyGuide.webView).contains("Signed on as Jane Smith & Lee"));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void onAPhoneTheCrmScreensHaveNoProfile() throws Exception {
        RecordingActivity activity = start();
        for (String screen : new String[] {"RedTailScreen", "SalesForceScreen", "MoneyGuideScreen"}) {
            ErrorInfo error = new ErrorInfo();
            // Dispatching each CRM screen directly, not through a menu, shows the phone has none:
            // an error is reported and the current screen is not changed to it.
            activity.dispatch(screen, null, error);
            assertTrue(screen, error.isError());
            assertFalse(screen, screen.equals(activity.currentScreen));
        }
    }
}
