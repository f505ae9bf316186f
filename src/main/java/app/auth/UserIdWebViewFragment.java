/*
 * Displays the user-id page in a frameless WebView. onCreateView first hides the WebView and
 * clears its cache, history and cookies. It then copies the app's session cookies onto the target
 * URL and POSTs postData to app.getVersion() + "mobile/" + userId. LoginWebViewClient then takes
 * over, reading and writing this fragment's webView, app, cookieManager, firstLoad and redirected
 * fields, and reveals the WebView when a page finishes. userId and postData must be set before the
 * view is created.
 */
package app.auth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;

import org.apache.http.util.EncodingUtils;

import app.util.BundleUtils;
public class UserIdWebViewFragment extends ScreenFragment {

    public String userId, cookies, postData;
    public WebView webView = null;
    public View rootView = null;
    public LinearLayout webViewContainer = null;
    public AppContext app = null;
    public CookieManager cookieManager;
    /**
     * firstLoad and redirected are shared with LoginWebViewClient, which uses them to tell the
     * initial load from later redirects.
     */
    public boolean firstLoad = true;
    public boolean redirected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.useridwebview, container, false);
        // Progress is shown before any load; LoginWebViewClient shows it again on each page start.
        showProgress("Verifying...", null);

        webViewContainer = (LinearLayout) rootView.findViewById(ResourceIds.userid_webview_container);

        ImageView webview_cancel = (ImageView) rootView.findViewById(ResourceIds.webview_cancel);
        webview_cancel.setOnClickListener(this);
        webViewContainer.setVisibility(View.GONE);

        // Locate the WebView in the layout
        webView = (WebView) rootView.findViewById(ResourceIds.adaptive_webview);
        // The WebView stays GONE until LoginWebViewClient.onPageFinished makes it visible.
        webView.setVisibility(View.GONE);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setSaveFormData(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebContentsDebuggingEnabled(false);

        ImageView logImgView = (ImageView) rootView.findViewById(ResourceIds.log_img_view);
        RelativeLayout logBackgrd = (RelativeLayout) rootView.findViewById(ResourceIds.log_backgrd);

        // userId must be non-null here. On a tablet, a userId containing "postLoginRedirect" hides
        // the logo image and uses a light background.
        if (userId.contains("postLoginRedirect") && getActivity().getResources().getBoolean(ResourceBoolIds.isTablet)) {
            logImgView.setVisibility(View.INVISIBLE);
            logBackgrd.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        webViewContainer.setVisibility(View.VISIBLE);
        app = (AppContext) activity.getApplication();
        // assign the cookies to the variable
        // TODO: how to test this
        cookies = app.getSessionCookies();

        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Stored cookies are removed before the app's session cookies are set below.
        cookieManager.removeAllCookie();
        cookieManager.flush();

        BundleUtils.setUpWebView(webView);

        webView.setWebViewClient(new LoginWebViewClient(this));

        // The same URL is the cookie key below and the POST target, so the copied cookies are
        // scoped to the page actually requested.
        final String webViewUrl = app.getVersion() + "mobile/" + userId;

        // Split the cookies
        if (cookies != null) {
            // The cookie string is split on ';' and each piece is stored with "; secure" appended.
            // For example, "a=1;b=2" stores "a=1; secure" and "b=2; secure". Pieces are not
            // trimmed, so a space after a ';' stays in the next cookie.
            String[] cookiesArray = cookies.split(";");
            String cookie = null;
            // TODO: why do we need to force the cookies???
            for (int i = 0; i < cookiesArray.length; i++) {
                cookieManager.setCookie(webViewUrl,
                        cookiesArray[i] + "; secure");
                cookie = cookiesArray[i];
            }

            // Syncs the cookie store so the new cookies are in place before postUrl runs.
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.sync();
        }

        // Opens the webView...
        webView.postUrl(webViewUrl, EncodingUtils.getBytes(postData, "BASE64"));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown with no frame in the Holo Light theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Cancel dismisses the dialog tagged "RedirectWebView" in the fragment manager, which
            // may be a different fragment from this one; nothing happens when the tag is not
            // found.
            case R.id.webview_cancel:
                androidx.fragment.app.DialogFragment webDialog;
                webDialog = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("RedirectWebView");
                if (webDialog != null) {
                    webDialog.dismiss();
                }
                break;

        }
    }
}
