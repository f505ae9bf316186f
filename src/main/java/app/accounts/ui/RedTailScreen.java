/*
 * Shows a third-party site inside a WebView once the user has acknowledged a legal disclaimer.
 * onCreateView compares the current CLIENT_NAME with the saved username and the saved acknowledge
 * flag to choose between the disclaimer dialog and loadRedTailPage. loadRedTailPage copies the
 * app's session cookies into the shared CookieManager through applyCookies and POSTs to the
 * server's sign-on endpoint. Its WebViewClient logs the first load, hands a logged-out page to
 * RedTailSessionRunnable, and routes flowto and external links into an N360PopupFragment.
 * appState, cookieManager and sessionCookies are set in loadRedTailPage and read by applyCookies.
 */
package app.accounts.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;
import app.ui.contract.ScreenController;

import com.solteto.nxmyclient.RedTailWorkbookView;

import app.util.BundleUtils;

import org.json.JSONObject;

public class RedTailScreen extends ScreenFragment {
    public RedTailWorkbookView workbookView = null;
    public View rootView = null;
    public WebView webView = null;
    public String sessionToken;
    public CookieManager cookieManager;
    public LinearLayout webLayout = null;
    public AppContext appState = null;
    /**
     * False until the first onPageFinished, so the start and end of only the first page load are
     * logged.
     */
    public Boolean pageLoaded = false;
    public String sessionCookies;
    /**
     * Set by shouldInterceptRequest when a request carrying service=RED_TAIL starts, and cleared
     * when the landing page request follows.
     */
    public boolean redTailPending;
    /**
     * True once a landing page request follows a pending service request; each new service request
     * resets it.
     */
    public boolean landingPageSeen;
    public N360PopupFragment popupFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.redtailview, container, false);
        webLayout = (LinearLayout) rootView.findViewById(ViewIds.webviewlayout);
        webLayout.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(ViewIds.webView1);
        webView.getSettings().setJavaScriptEnabled(true);

        String newclientName = ((ScreenController) activity).getBundle().getString("CLIENT_NAME");
        String clientName = "";


        // Keeps the saved username in step with CLIENT_NAME. With none saved, the new name is
        // stored and clientName stays empty. Otherwise clientName gets the saved value, and a name
        // that differs beyond letter case is overwritten; saved a with current A means no write
        // and clientName is a.
        if (!hasSavedValue("username")) {
            PreferenceStore prefs;
            prefs = (PreferenceStore) ((ScreenController) activity).getRouter();
            prefs.savePreference("username", newclientName);
        } else {
            if (hasSavedValue("username")) {
                clientName = lookup("username");
                if (!newclientName.equalsIgnoreCase(clientName)) {
                    PreferenceStore prefs;
                    prefs = (PreferenceStore) ((ScreenController) activity).getRouter();
                    prefs.savePreference("username", newclientName);
                }
            }
        }

        // On a first run clientName is empty, so any non-empty CLIENT_NAME differs and the dialog
        // appears. workbookView must be set before this view is created, since its activity's
        // options menu is refreshed here.
        if (!hasSavedValue("acknowledge") || !clientName.equalsIgnoreCase(newclientName)) {
            // Nothing acknowledged yet, or a different user than last time
            workbookView.requireActivity().invalidateOptionsMenu();
            showLegalDisclaimer();

        } else if (hasSavedValue("acknowledge") && lookup("acknowledge").equalsIgnoreCase("true") || !clientName.equalsIgnoreCase(newclientName)) {
            // Same user as before, who has already acknowledged
            loadRedTailPage();

        } else {
            // Same user, but not yet acknowledged
            workbookView.requireActivity().invalidateOptionsMenu();
            showLegalDisclaimer();
        }

        return rootView;
    }


    /**
     * Replaces all cookies in the shared CookieManager with the pieces of sessionCookies, each set
     * for the server URL with path=/ and secure added. A=1;B=2 gives A=1; path=/; secure and B=2;
     * path=/; secure, and the pieces are not trimmed. Needs cookieManager, appState and
     * sessionCookies, which loadRedTailPage assigns.
     */
    public void applyCookies() {
        String serverHost, cookie;
        serverHost = appState.getServerUrl();
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.removeAllCookie();
        for (int i = 0; i < sessionCookies.split(";").length; i++) {
            cookie = sessionCookies.split(";")[i];
            cookie += "; path=/; secure";
            cookieManager.setCookie(serverHost, cookie);
        }
        // Flushes the cookie store so the new values are persisted.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Restarts the app instance, then reloads only when the web layout is visible, which the shown
     * code sets only in loadRedTailPage; while the disclaimer is pending nothing is reloaded.
     */
    @Override
    public void reloadPage() {
        appInstance.restart();
        if (webLayout.getVisibility() == View.VISIBLE) {
            showProgress("Verifying...", null);
            webView.clearView();
            loadRedTailPage();
        }
    }

    public void openPopup(String url, String postData) {

        N360PopupFragment popup = new N360PopupFragment();
        popupFragment = popup;
        popup.homeScreen = homeScreen;
        popup.url = url;
        popup.postData = postData;
        if (postData != null) {
            popup.postData = postData.replace("flowto://", "");
            popup.script = "document.getElementById(" + JSONObject.quote(popup.postData) + ").click();";
        }
        FragmentManager fm = getFragmentManager();
        popup.show(fm, "N360PopupView");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the light Holo theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    //Displays Legal Disclaimer in Pop up to the user
    public void showLegalDisclaimer() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setTitle("Legal Disclaimer");
        builder.setMessage("SOME ASSETS DISPLAYED MAY BE HELD AWAY FROM EXAMPLECO. " +
                "DATA DISPLAYED ON THIS SITE MAY BE PROVIDED BY A THIRD PARTY PROVIDER." +
                " EXAMPLECO, ITS AFFILIATES AND THE THIRD PARTY PROVIDER MAKE NO " +
                "REPRESENTATIONS OR WARRANTIES TO ANY PERSON OR ENTITY WITH RESPECT TO THE " +
                "SERVICES, THE SITE AND THE DATA OR ASSET INFORMATION AND SPECIFICALLY " +
                "DISCLAIMS ANY EXPRESS OR IMPLIED WARRANTIES WITH RESPECT TO THE SERVICES, " +
                "THE SITE AND THE DATA OR ANY ASSET INFORMATION CONTAINED HEREIN, INCLUDING," +
                " WITHOUT LIMITATION, WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR" +
                " PURPOSE AND NON-INFRINGEMENT. EXAMPLECO, ITS AFFILIATES AND THE THIRD PARTY " +
                "PROVIDER DO NOT WARRANT, GUARANTEE OR MAKE ANY REPRESENTATIONS REGARDING THE " +
                "USE, OR THE RESULTS OF THE USE, OF THE SERVICES, THE SITE, AND ANY DATA OR" +
                " ASSET INFORMATION CONTAINED HEREIN NOR THAT SUCH DATA OR ASSET INFORMATION " +
                "WILL BE ERROR-FREE IN TERMS OF CORRECTNESS, ACCURACY, RELIABILITY, VALUATION " +
                "OR OTHERWISE.");


        // Declining stores acknowledge as the text false, leaves for DashBoardScreen and only logs
        // a failed navigation; the web page is not loaded.
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferenceStore prefs;
                String acknowledge = String.valueOf(false);
                prefs = (PreferenceStore) ((ScreenController) activity).getRouter();
                prefs.savePreference("acknowledge", acknowledge);

                String screen = "DashBoardScreen";
                ErrorInfo error = getCurrentPage();
                dispatch(screen, null, error);
                if (error.isError()) {
                    logEvent("Unable to navigate to " + screen + ", reason=" + error.message);
                }
                dialog.cancel();
            }
        });


        // Accepting stores the text true, which onCreateView compares with equalsIgnoreCase, then
        // loads the page. The flag is one value for any user; onCreateView shows the dialog again
        // when CLIENT_NAME changes.
        builder.setPositiveButton("I ACKNOWLEDGE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferenceStore prefs;
                String acknowledge = String.valueOf(true);
                prefs = (PreferenceStore) ((ScreenController) activity).getRouter();
                prefs.savePreference("acknowledge", acknowledge);

                dialog.cancel();

                loadRedTailPage();

            }
        });

        builder.show();
    }

    /**
     * Shows the web layout and starts the sign-on load: clears the WebView's cache and history and
     * all cookies, installs the client, copies the session cookies in, and POSTs to the endpoint.
     * The client is installed before postUrl so the first page's events are caught.
     */
    public void loadRedTailPage() {

        webView.clearCache(true);
        webView.clearHistory();
        webLayout.setVisibility(View.VISIBLE);
        workbookView.requireActivity().invalidateOptionsMenu();

        appState = (AppContext) activity.getApplication();
        // The app's session cookie string; it becomes sessionCookies below, which applyCookies
        // splits.
        sessionToken = appState.getSessionCookies();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        cookieManager.removeAllCookies(null);

        BundleUtils.setUpWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            // Called for every page; progress is shown each time, but the start is logged only
            // until the first page has finished.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress("Verifying...", null);
                if (!pageLoaded)
                    logFeatureAction("REDTAIL_STRT", url, "S", "Redtail initial request");
            }

            // Logs the first finished load once, then inspects the page and attaches the button
            // hooks on every finished load.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageLoaded) {
                    logFeatureAction("REDTAIL_END", url, "S", "Redtail response for initial request");
                    pageLoaded = true;
                }

                // Reads the page's whole HTML; a page containing notloggedin counts as an expired
                // session, and RedTailSessionRunnable is posted to the UI thread to move to a
                // login screen.
                view.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String html) {

                                if (html.contains("notloggedin")) {
                                    //Handle session timeout here...
                                    RedTailSessionRunnable r = new RedTailSessionRunnable(RedTailScreen.this);
                                    activity.runOnUiThread(r);
                                }
                            }
                        });
                view.evaluateJavascript("trialbutton = document.getElementById(\"btn_Trial\");" +
                                "trialbutton.addEventListener(\"click\", function() " +
                                "{setTimeout(function(){window.location=\"flowto://btn_Trial\";},10)},false);" +
                                "loginbutton = document.getElementById(\"btn_Login\");" +
                                "loginbutton.addEventListener(\"click\", function() " +
                                "{setTimeout(function(){window.location=\"flowto://btn_Login\";},10)},false);",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String ss) {
                            }
                        });

                finishPage();

            }

            // Only updates the two flags; returning the super result leaves loading unchanged.
            // WebView calls this off the UI thread.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().contains("service=RED_TAIL")) {
                    redTailPending = true;
                    landingPageSeen = false;
                }
                // A landing page request counts only when a service request is pending, so it
                // flips pending to seen once per service request.
                if (request.getUrl().toString().contains("api2.redtailtechnology.com/Integrations/LandingPage.aspx")) {
                    if (redTailPending) {
                        redTailPending = false;
                        landingPageSeen = true;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            // Returning true stops the WebView from loading the URL itself. A URL containing
            // flowto re-applies the session cookies and opens the sign-on endpoint in a popup that
            // then clicks the named button; the two external host matches open in a popup without
            // a script; anything else loads here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.contains("flowto")) {
                    applyCookies();
                    openPopup(appState.getServerUrl() + "websso/out?ssoindicator=GENERATE_SPINITOUT_PLAIN_REQ_REDTAIL", url);

                    return true;

                } else if (url.contains("www.redtailtechnology.com") || url.contains("api/partners")) {
                    openPopup(url, null);
                    return true;
                }


                return false;
            }
        });

        // Assigned before applyCookies, which reads it.
        sessionCookies = sessionToken;

        String serverHost;
        serverHost = appState.getServerUrl();
        applyCookies();


        // Sent only after the cookies are in place, so the sign-on request carries the session.
        webView.postUrl(serverHost + "websso/out?ssoindicator=GENERATE_SPINITOUT_PLAIN_REQ_REDTAIL", null);
    }


}
