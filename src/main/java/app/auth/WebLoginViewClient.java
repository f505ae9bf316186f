package app.auth;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.ui.contract.ScreenController;

import com.solteto.nxlogin.UserIdWebLoginView;

import java.net.URL;

public class WebLoginViewClient extends WebViewClient {

    public final UserIdWebLoginView webLoginView;

    public WebLoginViewClient(UserIdWebLoginView webLoginView) {
        this.webLoginView = webLoginView;
    }

    @ Override
        public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // On tablets an existing BG_IMAGE value in the bundle is kept and a default is set only
        // when none exists. The loading view is hidden only on tablets.
        if (UserIdWebLoginView.isTablet(webLoginView.activity)) {
            if (((ScreenController) webLoginView.activity).getBundle().getString("BG_IMAGE") == null) {
                ((ScreenController) webLoginView.activity).getBundle().putString("BG_IMAGE", "background");
            }

            webLoginView.hideLoadingView();
        }

        webLoginView.webView.requestFocus();

        // Check if the timeout alert is requested
        String showTimeoutAlert = ((ScreenController) webLoginView.activity).getBundle().getString("showTimeoutAlert");
        // The key is removed after logging, so the message fires once rather than on every later
        // page finish.
        if ("true".equalsIgnoreCase(showTimeoutAlert)) {
            webLoginView.logEvent("Your last session is no longer valid.");
            ((ScreenController) webLoginView.activity).getBundle().remove("showTimeoutAlert");
        }

        webLoginView.finishPage();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (url.startsWith("flowto://")) {
                webLoginView.webView.setVisibility(View.INVISIBLE);
                webLoginView.webView.stopLoading();

                Handler handler = new Handler(Looper.getMainLooper());
                // The profile work is scheduled only while profileRequested is false. Posting to
                // the main looper runs it after this callback returns, with the cookie sync before
                // the profile fetch.
                if (!webLoginView.profileRequested) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            webLoginView.syncCookies();
                            webLoginView.fetchUserProfile();

                            if (webLoginView.lookup("mobileSSOContext") != null &&
                                    "N".equalsIgnoreCase(webLoginView.lookup("SSO_REMEMBER_SWITCH"))) {
                                webLoginView.removeSavedValue("SSO_ALERT_SHOWN");
                            }
                        }
                    });
                }
            } else {
                super.onPageStarted(view, url, favicon);
            }

        webLoginView.showProgress("Verifying...", null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri requestUrl = request.getUrl();
        String urlString = request.getUrl() + "";
        Log.d("LOGIN", "urlString web login" + urlString);

        // Returning true stops the WebView from loading these schemes itself, and handleFlowUri
        // decides what happens.
        if (urlString.startsWith("native://") ||
                urlString.startsWith("flowto://")) {

            webLoginView.handleFlowUri(requestUrl);
            return true;

        } else if (urlString.endsWith("privacy-policy.pdf")) {
            webLoginView.webView.stopLoading();
            // Show the privacy policy in a popup dialog
            WebLoginFragment popupView = new WebLoginFragment();
            webLoginView.popupView = popupView;
            // The session cookies go only to the web login's own host.
            if (requestUrl.getHost() != null
                    && requestUrl.getHost().equalsIgnoreCase(Uri.parse(String.valueOf(webLoginView.baseUrl)).getHost())) {
                popupView.sharedState = webLoginView.sharedState;
            }
            popupView.url = urlString;
            FragmentManager fragmentManager = webLoginView.getFragmentManager();
            // On phones the dialog is frameless and uses the light Holo theme, while tablets keep
            // the default style.
            if (!UserIdWebLoginView.isTablet(webLoginView.getActivity())) {
                webLoginView.popupView.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
            }
            webLoginView.popupView.show(fragmentManager, "WebLoginPopupView");
            return true;
        }
        try {
            // A malformed baseUrl throws here, so the back button is made visible only when
            // baseUrl parses.
            new URL(webLoginView.baseUrl).getHost();
            webLoginView.backButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }


        return super.shouldOverrideUrlLoading(view, request);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Passing every request through unchanged lets the WebView fetch each resource itself.
        return super.shouldInterceptRequest(view, request);
    }
}
