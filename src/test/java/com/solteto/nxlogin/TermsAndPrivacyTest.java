/*
 * Checks the agreement, Terms of Use and privacy screens. Each has a header fragment in frame1 and
 * a WebView page in frame2. html() waits until the WebView has been given inline data or a URL and
 * returns whichever it got, so a test can look for text in a page loaded either way. Screens are
 * reached through the login's links or by dispatching them on the activity directly.
 */
package com.solteto.nxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;

import com.solteto.netx360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.LoginHandlers;

/** The terms (first run and read-only Terms of Use) and the privacy statement or cookie policy. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyTest extends LoginTestBase {

    private String html(int frame) throws InterruptedException {
        WebView web = (WebView) frame(frame).getView().findViewById(R.id.webview);
        // Robolectric's WebView shadow records what was loaded rather than rendering it. Data
        // loaded with a base URL takes precedence over a plain URL when both are recorded.
        assertTrue("page loaded", waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null || shadowOf(web).getLastLoadedUrl() != null));
        return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
                : shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void agreeingToTheTermsStoresItAndGoesToTheLogin() throws Exception {
        start("2.0.0.2", false);
        awaitScreen("AgreementScreen");
        assertTrue(html(R.id.frame2).contains("NetX360 Mobile Terms and Conditions"));
        View header = frame1().getView();
        assertEquals("NetX360 Terms & Conditions", ((TextView) header.findViewById(R.id.id_heading_Text)).getText().toString());
        // Agreeing stores AGREEMENT_IND as YES and also stores the terms version, whose saved
        // value begins with a space.
        click(header, R.id.id_agreementheaderview_agree_button);
        awaitScreen("UserIdNewScreen");
        assertEquals("YES", activity.getSharedPreferences("defaultPrefs", 0).getString("AGREEMENT_IND", null));
        assertEquals(" 1.0.0", activity.getSharedPreferences("defaultPrefs", 0).getString("NEW_TAC_VERSION", null));
    }

    @Test
    public void termsOfUseAreReadOnlyOnceAgreed() throws Exception {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        // Once the terms are agreed, dispatching TermsOfUseScreen shows the terms read-only: the
        // agree button is gone and a back button is shown.
        activity.dispatch("TermsOfUseScreen", null, new ErrorInfo());
        awaitScreen("TermsOfUseScreen");
        View header = frame1().getView();
        assertEquals("Terms of Use", ((TextView) header.findViewById(R.id.id_heading_Text)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.id_agreementheaderview_agree_button).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.detail_back).getVisibility());
        assertTrue(html(R.id.frame2).contains("Terms and Conditions"));
    }

    @Test
    public void thePrivacyLinkOfTheLoginShowsThePrivacyStatement() throws Exception {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        // The privacy link on the login form leads to the privacy statement loaded into frame2.
        click(frame1().getView(), R.id.privacy_policy);
        awaitScreen("PrivacyPolicyScreen");
        assertEquals("NetX360 Privacy Statement", ((TextView) frame1().getView().findViewById(R.id.headingText)).getText().toString());
        assertTrue(html(R.id.frame2).contains("We collect only the information needed"));
    }

    @Test
    public void privacyEShowsTheCookiePolicyOnce() throws Exception {
        start("2.0.0.2", true);
        awaitScreen("UserIdNewScreen");
        // Privacy set to E in the session selects the cookie policy. That policy is loaded by URL
        // after a GetEUCookiePolicyResponse request, and the screen then clears Privacy, so the
        // policy is shown only once.
        activity.getBundle().putString("Privacy", "E");
        activity.dispatch("PrivacyPolicyScreen", null, new ErrorInfo());
        awaitScreen("PrivacyPolicyScreen");
        assertEquals("Cookie Policy", ((TextView) frame1().getView().findViewById(R.id.headingText)).getText().toString());
        assertEquals("https://mobile.brokerage.example/static/EU_CookiePolicy.html", html(R.id.frame2));
        assertTrue(LoginHandlers.lastReceived("GetEUCookiePolicyResponse") != null);
        assertEquals(null, session("Privacy"));
    }
}
