/*
 * Shows a URL in a popup fragment with its own WebView, a close button that dismisses it, and a
 * progress circle over the page. The caller sets url, and optionally postData and script, before
 * showing it. onCreateView starts the load with a GET when postData is null and a POST otherwise.
 * With postData set, every finished page runs script, and the page stays hidden until a URL
 * containing PartnerId finishes. Without postData, the first finished page reveals it.
 */
package app.accounts.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;

import app.util.BundleUtils;

public class N360PopupFragment extends ScreenFragment {

    public ProgressBar progressBar;
    public WebView webView = null;
    public AppContext appState = null;
    /**
     * Only checked for null here: non-null selects POST loading, running script on each page and
     * waiting for a PartnerId URL.
     */
    public String postData;
    /**
     * JavaScript evaluated after each finished page when postData is set.
     */
    public String script;
    /**
     * Set before show; MoneyGuideFragment passes the link it intercepted.
     */
    public String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.n360popup_view, container, false);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progress_circle);
        // Raised above the WebView so it stays visible over the page area.
        progressBar.bringToFront();
        final ImageView button = (ImageView) view.findViewById(ViewIds.close_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                N360PopupFragment.this.dismiss();
            }
        });

        webView = (WebView) view.findViewById(ViewIds.webView2);
        webView.getSettings().setJavaScriptEnabled(true);

        // Lets this WebView use third-party cookies from the shared cookie store.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieSyncManager.getInstance().sync();

        WebSettings settings = webView.getSettings();
        // Fits wide pages to the screen and allows pinch zoom without on-screen zoom buttons.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        BundleUtils.setUpWebView(webView);
        // This setting is static, so it applies to every WebView in the process, not only this
        // one.
        webView.setWebContentsDebuggingEnabled(false);

        appState = ((AppContext) this.activity.getApplication());
        appState.getSessionCookies();

        // Stays hidden behind the progress indicator until the page is ready
        webView.setVisibility(View.INVISIBLE);
        if (this.postData == null) {
            webView.loadUrl(this.url);
        } else {
            webView.postUrl(this.url, null);
        }
        WebViewClient wvClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (postData != null) {
                    view.evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object result) {
                            String stringResult = (String) result;
                        }
                    });
                }

                // With postData set, only a PartnerId URL reveals the page, so in-between pages
                // stay behind the progress circle.
                if (url.contains("PartnerId") || postData==null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Each navigation reapplies the shared WebView setup and then lets the WebView
                // load the link itself.
                BundleUtils.setUpWebView(view);
                return false;
            }
        };
        webView.setWebViewClient(wvClient);
        return view;
    }
}
