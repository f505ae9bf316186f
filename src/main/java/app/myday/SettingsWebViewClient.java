/*
 * Controls the WebView of a SettingsWebFragment, covering the progress display, cookies, redirects
 * and the session check. onPageStarted shows progress, copies all session cookies for pages on the
 * server's host (except flowto: and nxpsa URLs), and closes the dialog on flowto: URLs.
 * shouldOverrideUrlLoading posts each navigation itself and marks redirects. onPageFinished shows
 * the view, hides progress and scans the page HTML for "notloggedin" to start
 * SessionExpiredRunnable.
 */
package app.myday;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SettingsWebViewClient extends WebViewClient {

    public final SettingsWebFragment settingsFragment;

    @Override
    public void onPageFinished(WebView webView, String paramString)
    {
        if (this.settingsFragment.webView.getVisibility() == View.GONE) {
            this.settingsFragment.webView.setVisibility(View.VISIBLE);
        }

        // When no redirect was flagged, awaitingPage becomes true; when one was, it is cleared.
        // Either way, redirected is false after this method.
        if(!this.settingsFragment.redirected){
            this.settingsFragment.awaitingPage = true;
        }

        if (!this.settingsFragment.awaitingPage || this.settingsFragment.redirected) {
            this.settingsFragment.redirected = false;
        }

        this.settingsFragment.finishPage();

        // flowto: URLs stop loading and skip the session check.
        if(paramString.contains("flowto:")) {
            this.settingsFragment.webView.stopLoading();
            return;
        }

        // The script returns the page's whole html element as a string, and the callback looks for
        // "notloggedin" in it.
        webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object html) {
                        String src = (String) html;
                        if (src.contains("notloggedin")) {
                            SettingsWebFragment fragment = SettingsWebViewClient.this.settingsFragment;
                            fragment.activity.runOnUiThread(new SessionExpiredRunnable(fragment));
                        }

                    }
                });

        this.settingsFragment.finishPage();
    }

    @Override
    public void onPageStarted(WebView webView, String paramString, Bitmap paramBitmap){

        this.settingsFragment.awaitingPage = false;
        this.settingsFragment.showProgress("Verifying...", null);
        String cookies;

        // Only pages on the same host as the server URL (case-insensitive) get the session
        // cookies, each entry marked secure; pages on any other host get none.
        if(!paramString.contains("flowto:") && !paramString.contains("nxpsa")) {
            cookies = this.settingsFragment.appContext.getSessionCookies();

            this.settingsFragment.appContext.getSessionCookies();

            Uri uri;
            String hostName = null;
            uri= Uri.parse(paramString);
            if(uri!=null){
                hostName = uri.getHost();
            }

            String serverHost = null;
            String serverURL = this.settingsFragment.appContext.getServerUrl();
            if (serverURL != null) {
                serverHost = Uri.parse(serverURL).getHost();
            }

            if (cookies != null && hostName != null && hostName.equalsIgnoreCase(serverHost)) {
                for (int length = 0; length < cookies.split(";").length; length++) {
                    this.settingsFragment.cookieManager.setCookie(hostName, cookies.split(";")[length] + "; secure");
                }
                CookieSyncManager.createInstance(webView.getContext()).sync();
            }
        }
        if (paramString.contains("flowto:")){
            this.settingsFragment.finishPage();
            this.settingsFragment.dismiss();
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {

        // A navigation that arrives before the previous page has finished loading is marked as a
        // redirect.
        if(!this.settingsFragment.awaitingPage){
            this.settingsFragment.redirected = true;
        }

        this.settingsFragment.awaitingPage = false;

        // The new URL is posted with no body unless the current URL contains "flowto:Close";
        // returning true stops the WebView from loading the URL on its own.
        if(!settingsFragment.webView.getUrl().contains("flowto:Close")) {
            webView.postUrl(url, null);
        }

        return true;
    }

    public SettingsWebViewClient(SettingsWebFragment webFragment) {
        this.settingsFragment = webFragment;
    }
}
