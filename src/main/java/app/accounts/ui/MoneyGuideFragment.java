/*
 * Shows a web page reached through a single sign-on POST, plus a side dialog with a legal
 * disclaimer. onCreateView reads the session cookies before loadWebPage runs. loadWebPage copies
 * those cookies into the WebView cookie store for the sign-on URL and posts a request that carries
 * the user's names as JSON attributes. The page client opens "freedemo" links in a popup fragment
 * and logs the first request's start and end. It sends the user back to login when a finished page
 * contains "notloggedin". reloadPage repeats the load with the same cookies.
 */
package app.accounts.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;
import app.ui.contract.ScreenController;

import app.util.BundleUtils;

import org.json.JSONObject;

public class MoneyGuideFragment extends ScreenFragment {

    /**
     * Session cookies as name=value pairs split on ';'; set in onCreateView and read by every
     * loadWebPage call, so it must be non-null before a load.
     */
    public String cookies;
    public WebView webView = null;
    public AppContext appState = null;
    public String disclaimer = null;
    public TextView disclaimerText;
    public Dialog disclaimerDialog;
    /**
     * Turns true at the first finished page, so the start log stops after that and the end log is
     * written once.
     */
    public Boolean initialRequestDone = false;
    public N360PopupFragment popupFragment;

    @Override
    public void reloadPage() {
        // Restarts the app instance and blanks the old page before posting the sign-on request
        // again; finishPage in onPageFinished clears the progress shown here.
        appInstance.restart();
        showProgress("Verifying...", null);
        webView.clearView();
        loadWebPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moneyguide_view, container, false);
        showProgress("Verifying...", null);
        // The WebView must be set before loadWebPage, which configures it and loads into it.
        webView = (WebView) view.findViewById(ViewIds.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        appState = ((AppContext) this.activity.getApplication());
        cookies = appState.getSessionCookies();
        loadWebPage();
        TextView legdisc = (TextView) view.findViewById(ViewIds.id_accbal_legal_disclaimer);
        // Built once per view and reused by every disclaimer click.
        disclaimerDialog = new Dialog(this.getActivity());
        disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        disclaimerDialog.setContentView(R.layout.account_legal_disclaimer_land);
        disclaimerText = (TextView) disclaimerDialog.findViewById(ViewIds.id_account_valuation_disclaimer);
        legdisc.setOnClickListener(this);
        return view;
    }

    public void loadWebPage() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Drops cookies left from earlier pages before the device cookies are set again further
        // down, and returns only once they are gone.
        cookieManager.removeAllCookie();
        BundleUtils.setUpWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing "freedemo" open in a popup that loads the URL itself; returning
                // true keeps this WebView where it is, while false lets it load any other URL in
                // place.
                if (url.contains("freedemo")) {
                    popupFragment = new N360PopupFragment();
                    popupFragment.homeScreen = homeScreen;
                    popupFragment.url = url;
                    androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
                    popupFragment.show(fragmentManager, "N360PopupView");
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!initialRequestDone) {
                    logFeatureAction("MONEYGD_END", url, "S", "MoneyGuide response for initial request");
                    initialRequestDone = true;
                }
                // Reads the whole document as one HTML string; the callback runs asynchronously,
                // so finishPage below does not wait for the session check.
                view.evaluateJavascript(
                        "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String html) {
                                // The session expired on the server side: send the user back to login
                                if (html.contains("notloggedin")) {
                                    // The redirect is posted to the UI thread because it changes
                                    // screens.
                                    activity.runOnUiThread(new LoginRedirect(MoneyGuideFragment.this));
                                }
                            }
                        });
                finishPage();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!initialRequestDone) {
                    logFeatureAction("MONEYGD_STRT", url, "S", "MoneyGuide initial request");
                }
            }
        });
        // A missing name becomes the text "null" through String.valueOf. With first name Ann and
        // last name Lee the attributes are {"LASTNAME":"Lee","FIRSTNAME":"Ann"}, which Uri.encode
        // then percent-encodes for the form body.
        String firstName = ((ScreenController) this.activity).getBundle().getString("firstName");
        String lastName = ((ScreenController) this.activity).getBundle().getString("lastName");

        String samlAttributes;
        String serverUrl = this.appState.getServerUrl();
        String subpath = "websso/out";
        // The sign-on endpoint is the server URL joined with websso/out; the cookies below are set
        // for this exact URL.
        String url = BundleUtils.concat(serverUrl, subpath);

        samlAttributes = "{\"LASTNAME\":" + JSONObject.quote(String.valueOf(lastName)) + ',' + "\"FIRSTNAME\":" + JSONObject.quote(String.valueOf(firstName)) + "}";

        String samlRequest = "ssoindicator=GENERATE_SIGNED_NXP_MONEYGUIDEPRO&SAMLAttributes=" + Uri.encode(samlAttributes);

        // Carry the session cookies over to the SSO endpoint
        for (int i = 0; i < cookies.split(";").length; i++) {
            // Each pair is stored for the endpoint with root path and the secure flag; "a=1; b=2"
            // stores "a=1" and " b=2", the second one keeping its leading space.
            cookieManager.setCookie(url, cookies.split(";")[i] + "; path=/; secure");
        }
        // Syncs the cookie store before the POST so the request can carry the cookies just set.
        CookieSyncManager.getInstance().sync();
        // getBytes encodes the form body with the platform default charset.
        webView.postUrl(url, samlRequest.getBytes());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.id_accbal_legal_disclaimer) {
            // Each click removes the dimming and pins the dialog to the right edge before showing
            // it.
            disclaimerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = disclaimerDialog.getWindow().getAttributes();
            lp.gravity = Gravity.RIGHT;
            disclaimerDialog.getWindow().setAttributes(lp);
            disclaimer = "Some assets displayed may be held away from Example Clearing. Data displayed on this site may be provided by a third party provider. Example Clearing, its affiliates and the third party provider make no representations or warranties to any person or entity with respect to the services, the site and the data or asset information and specifically disclaims any express or implied warranties with respect to the services, the site and the data or any asset information contained herein, including, without limitation, warranties of merchantability, fitness for a particular purpose and non infringement. Example Clearing, its affiliates and the third party provider do not warrant, guarantee or make any representations regarding the use, or the results of the use, of the services, the site, and any data or asset information contained herein nor that such data or asset information will be error-free in terms of correctness, accuracy, reliability, valuation or otherwise.";
            // The text is set again on every click, not once when the dialog is built.
            disclaimerText.setText(disclaimer);
            disclaimerDialog.show();

        }
    }
}
