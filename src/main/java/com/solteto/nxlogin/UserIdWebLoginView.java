package com.solteto.nxlogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.auth.BackKeyListener;
import app.auth.ResourceIds;
import app.auth.ServiceResponseHandler;
import app.auth.UserIdWebLoginConfirmListener;
import app.auth.WebLoginFragment;
import app.auth.WebLoginViewClient;
import app.fieldmap.impl.ConfirmDialogConfig;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import com.solteto.netx360.R;

/**
 * The v3 web login (UserIdWebLoginScreen): the server's login page (webAppUrlPrefix from the version
 * check) runs in a WebView. When it signs the user in it goes to a flowto:// URL: the WebView's
 * cookies are copied to the app's session and GetUserProfileService returns the login reply, which
 * passes the app-version check to the login completion. native://SCREEN?key=value links open a
 * native screen with those session values (e.g. native://PrivacyPolicyScreen?Privacy=E).
 */
public class UserIdWebLoginView extends ScreenFragment implements PageView, View.OnClickListener {

    public WebView webView;
    public String baseUrl;
    public View backButton;
    /** Set once the web login is done: the back key then leaves the app instead of the page. */
    public boolean backPressed = false;
    public boolean profileRequested = false;
    public WebLoginFragment popupView;
    /** The app's session cookies, handed to pop-up pages of the web login. */
    public String sharedState;
    /** The view the login continues on, and the profile reply kept while the version check runs. */
    public PageView responseListener;
    public SessionState savedResponse;
    public String appUrl;

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_id_web_login_view, container, false);
        backButton = view.findViewById(ResourceIds.weblogin_back);
        backButton.setOnClickListener(this);
        webView = (WebView) view.findViewById(ResourceIds.userid_weblogin);
        BundleUtils.setUpWebView(webView);
        webView.setWebViewClient(new WebLoginViewClient(this));
        webView.setOnKeyListener(new BackKeyListener(this));

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        sharedState = appInstance.getSessionCookies();

        baseUrl = ((ScreenController) activity).getBundle().getString("webAppUrlPrefix");
        webView.loadUrl(baseUrl);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.weblogin_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            if (!webView.canGoBack()) {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /** Hides the "Loading..." shown when the screen was dispatched. */
    public void hideLoadingView() {
        finishPage();
    }

    /** Copies the web login's cookies (its session) into the app's cookie store. */
    public void syncCookies() {
        String cookies = CookieManager.getInstance().getCookie(baseUrl);
        if (cookies == null) {
            return;
        }
        for (String cookie : cookies.split(";")) {
            if (!BundleUtils.isBlank(cookie)) {
                appInstance.setSessionToken(cookie.trim());
            }
        }
        sharedState = appInstance.getSessionCookies();
    }

    /** Asks GetUserProfileService for the signed-in user of the web session, once. */
    public void fetchUserProfile() {
        profileRequested = true;
        backPressed = true;
        Connector connector = LoginRequests.connect(this, "GetUserProfileService", "fetchUserProfile()");
        if (connector == null) {
            return;
        }
        ParamMap request = connector.getRequest();
        request.map.put("APP_VERSION", ((ScreenController) activity).getBundle().getString("CURRENT_APP_VERSION"));
        request.map.put("PLATFORM_CODE", "360AN");
        showProgress("Verifying...", null);
        connector.disconnect(request, new ProfileHandler("GetUserProfileService"));
    }

    /**
     * flowto:// ends the web login (as onPageStarted does for a loaded flowto page); native://SCREEN
     * puts the link's query values into the session and opens SCREEN.
     */
    public void handleFlowUri(Uri uri) {
        if ("flowto".equals(uri.getScheme())) {
            if (!profileRequested) {
                webView.stopLoading();
                webView.setVisibility(View.INVISIBLE);
                syncCookies();
                fetchUserProfile();
            }
            return;
        }
        for (String key : uri.getQueryParameterNames()) {
            putValue(key, uri.getQueryParameter(key));
        }
        ErrorInfo error = getCurrentPage();
        dispatch(uri.getHost(), null, error);
        if (error.isError()) {
            openAnonymousScreen("Unable to navigate to " + uri.getHost() + " " + error.message, null, null);
        }
    }

    /** Shows the web login page again after a failed profile request. */
    public void restartWebLogin() {
        profileRequested = false;
        backPressed = false;
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(baseUrl);
    }

    /** Asks GetIbdAppVersionsService whether this app version may go on for the user's IBD. */
    public void checkAppVersion() {
        LoginRequests.checkAppVersion(this, "checkAppVersion()", new ProfileHandler("IbdAppVersionService"));
    }

    /** The optional update: "Update" opens the store, "Not Now" completes the login. */
    @Override
    public void showScreenDialog(String message, ConfirmDialogConfig config, String type) {
        LoginRequests.showUpdate(this, message, new UserIdWebLoginConfirmListener(this));
    }

    /** Handles the GetUserProfileService reply and the app-version check that follows it. */
    public class ProfileHandler extends Handler {
        public final String serviceName;

        public ProfileHandler(String serviceName) {
            this.serviceName = serviceName;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                SessionState response = LoginRequests.reply(UserIdWebLoginView.this, msg);
                if (response == null) {
                    restartWebLogin();
                    return;
                }
                String returnCode = response.getParam("RETURN_CODE");
                if ("IbdAppVersionService".equals(serviceName)) {
                    int state = Integer.parseInt(response.getParam("APPLICATION_STATE"));
                    appUrl = response.getParam("APP_URL");
                    if (state == 1) {
                        showScreenDialog("A new version of the application is available!", null, "OPTIONAL");
                    } else if (state == 2) {
                        LoginRequests.showUpdate(UserIdWebLoginView.this, "A new version of the application is required! ", null);
                    } else if (state >= 3 && state <= 5) {
                        logEvent("The application is temporarily unavailable. ");
                        restartWebLogin();
                    } else {
                        new ServiceResponseHandler(responseListener, "GetUserProfileService").handleLoginResponse(savedResponse);
                    }
                    return;
                }
                if (!"0".equals(returnCode) || !"login".equalsIgnoreCase(response.getType())) {
                    logEvent(response.getParam("MESSAGE"));
                    restartWebLogin();
                    return;
                }
                responseListener = UserIdWebLoginView.this;
                savedResponse = response;
                putValue("IBD", response.getParam("SSO_INTRODUCING_FIRM"));
                putValue("ELASTIC_SEARCH", response.getParam("ELASTIC_SEARCH"));
                checkAppVersion();
            } catch (Exception e) {
                reportError("handleMessage()", e);
                restartWebLogin();
            }
        }
    }
}
