/*
 * Loads a third-party page in a WebView through the server's signed sign-on endpoint, with no
 * disclaimer step. onCreateView shows progress, hides the legal disclaimer text, takes the session
 * cookies from the application and calls loadSalesForcePage. That method copies the cookies into
 * the CookieManager and POSTs to the endpoint. Its WebViewClient logs the first load once and
 * hands a page containing notloggedin to SalesForceSessionRunnable.
 */
package app.accounts.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;

import app.util.BundleUtils;
public class SalesForceScreen extends ScreenFragment {
    public WebView webView = null;
    public String sessionCookies;
    public AppContext appState = null;
    /**
     * False until the first page finishes, so only the first load's start and end are logged.
     */
    public Boolean pageLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.moneyguide_view, container, false);

        showProgress("Verifying...", null);
        ((TextView) view.findViewById(ViewIds.id_accbal_legal_disclaimer)).setVisibility(View.GONE);
        webView = (WebView) view.findViewById(ViewIds.webView1);

        webView.getSettings().setJavaScriptEnabled(true);

        appState = (AppContext) activity.getApplication();
        sessionCookies = appState.getSessionCookies();


        loadSalesForcePage();

        return view;


    }


    /**
     * Replaces all cookies with the pieces of sessionCookies, each set for the server URL with
     * path=/ and secure appended, so A=1;B=2 yields two cookies. sessionCookies must be non-null,
     * and onCreateView assigns it before the first call.
     */
    public void loadSalesForcePage() {

        CookieManager cookieManager;

        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.removeAllCookie();

        BundleUtils.setUpWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress("Verifying...", null);
                if (!pageLoaded)
                    logFeatureAction("SALESFC_STRT", url, "S", "SalesForce initial request");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageLoaded) {
                    logFeatureAction("SALESFC_END", url, "S", "SalesForce response for initial request");
                    pageLoaded = true;
                }

                view.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {

                                // A page containing notloggedin counts as an expired session; the
                                // runnable is posted to the UI thread to open a login screen.
                                if (html.contains("notloggedin")) {
                                    //Handle session timeout here...
                                    SalesForceSessionRunnable r = new SalesForceSessionRunnable(SalesForceScreen.this);
                                    activity.runOnUiThread(r);

                                }
                            }
                        });


                finishPage();

            }

        });

        String serverHost, cookie;
        cookie = sessionCookies;
        serverHost = appState.getServerUrl();
        for (int i = 0; i < cookie.split(";").length; i++) {
            String individualCookie = cookie.split(";")[i];
            individualCookie += "; path=/; secure";
            cookieManager.setCookie(serverHost, individualCookie);

        }
        CookieSyncManager.getInstance().sync();


        // Sent after the cookies are set, so the sign-on request carries the session.
        webView.postUrl(serverHost + "websso/out?ssoindicator=GENERATE_SIGNED_SALESFORCE", null);
    }


    /**
     * Reloads unconditionally: restarts the app instance and reruns the whole cookie and sign-on
     * sequence.
     */
    @Override
    public void reloadPage() {
        appInstance.restart();
        showProgress("Verifying...", null);
        webView.clearView();
        loadSalesForcePage();
    }
}
