/*
 * Drives navigation for UserIdWebViewFragment's WebView. It toggles the owner's shared firstLoad
 * and redirected flags to tell a first load from a redirect. When a page starts it shows progress;
 * when a page finishes it reveals the WebView, calls finishPage and scans the page HTML for
 * "notloggedin". On a match it posts SessionExpiredRunnable on the UI thread. A starting URL
 * containing "flowto" clears the app session, cookies, cache and history, then dismisses the
 * owner.
 */
package app.auth;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.contract.AppContext;
import app.ui.contract.ScreenController;

public class LoginWebViewClient extends WebViewClient {
    public final UserIdWebViewFragment myOwner;

    public LoginWebViewClient(UserIdWebViewFragment fragment) {
        myOwner = fragment;
    }

    /**
     * Post any urls
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Every override after the first load counts as a redirect.
        if (!myOwner.firstLoad) {
            myOwner.redirected = true;
        }
        myOwner.firstLoad = false;
        // Add check for flowto situations

        if (!myOwner.webView.getUrl().contains("flowto:Close")) {

            // The navigation is re-issued as a body-less POST unless the current URL contains
            // "flowto:Close". Returning true in both cases stops the WebView from loading the URL
            // itself.
            view.postUrl(url, null);
        }
        return true;
    }

    /**
     * Shows the WebView and checks the loaded page for an expired session.
     */
    @Override
    public void onPageFinished(final WebView view, final String url) {

        if (myOwner.webView.getVisibility() == View.GONE) {
            myOwner.webView.setVisibility(View.VISIBLE);
        }
        // Net effect after each finish: with no redirect, firstLoad becomes true; after a
        // redirect, redirected is reset to false.
        if (!myOwner.redirected) {
            myOwner.firstLoad = true;
        }
        if (myOwner.firstLoad == true && !myOwner.redirected) {

        } else {
            myOwner.redirected = false;
        }

        myOwner.finishPage();

        // get HTML
        // if html contains the word 'notloggedin' ... throw the session expired
        // dialog
        view.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {

                        // The script's result arrives as a JSON-encoded string, and a match
                        // anywhere in the markup triggers the session-expired path.
                        if (html.contains("notloggedin")) {
                            myOwner.activity.runOnUiThread(new SessionExpiredRunnable(myOwner));
                        }

                    }

                });

        myOwner.finishPage();

    }

    /**
     * Handle showing the progress dialog
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        myOwner.firstLoad = false;
        myOwner.showProgress("Verifying...", null);

        // Check for the closing
        if (url.contains("flowto:Close") || url.contains("flowto")) {
            // contains("flowto") already covers "flowto:Close", so any URL carrying "flowto" takes
            // this teardown path.
            myOwner.app = (AppContext) ((ScreenController) myOwner.activity).getActivity().getApplication();
            myOwner.app.clearSession();
            myOwner.cookieManager = android.webkit.CookieManager.getInstance();
            myOwner.cookieManager.setAcceptCookie(true);
            myOwner.cookieManager.setAcceptThirdPartyCookies(myOwner.webView, true);
            myOwner.cookieManager.removeAllCookies(null);

            myOwner.cookieManager.flush();

            myOwner.webView.clearCache(true);
            myOwner.webView.clearHistory();

            myOwner.dismiss();

        }
    }

}
