/*
 * Shows a server page in a WebView inside a dialog; it is used for the security setup pages opened
 * by SecuritySettingsFragment. onCreateView clears the view's cache, history and cookies, styles
 * the header on tablets, sets the authentication cookies for setup paths and posts the URL.
 * SettingsWebViewClient reads and updates this fragment's cookieManager, appContext, awaitingPage
 * and redirected fields. pagePath must be set before the view is created, and securityFragment is
 * needed for the tablet cancel path.
 */
package app.myday;

import com.solteto.netx360.R;

import android.graphics.Color;
import android.net.Uri;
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
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;

import app.util.BundleUtils;
public class SettingsWebFragment extends ScreenFragment{
    public WebView webView = null;
    public View rootView = null;
    public LinearLayout webContainer = null;

    public CookieManager cookieManager;
    public String cookies = null;
    public String pagePath;
    public String title;
    public SecuritySettingsFragment securityFragment;

    public AppContext appContext = null;
    /**
     * Navigation flags kept by SettingsWebViewClient to tell a redirect from a fresh page load.
     */
    public boolean awaitingPage = true;
    public boolean redirected = false;


    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup lContainer, Bundle lSavedInstanceState){
        this.rootView = lInflater.inflate(R.layout.settingswebview, lContainer, false);
        // The progress shown here is finished by SettingsWebViewClient once a page loads.
        showProgress("Verifying...", null);

        webContainer = (LinearLayout)rootView.findViewById(ViewIds.settings_webview_container);
        ImageView cancelButton =(ImageView) rootView.findViewById(ViewIds.settings_webview_cancel);
        cancelButton.setOnClickListener(this);
        webContainer.setVisibility(View.GONE);

        this.webView = (WebView)rootView.findViewById(ViewIds.settings_adaptive_webview);
        this.webView.setVisibility(View.GONE);

        this.webView.setBackgroundColor(Color.TRANSPARENT);

        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.getSettings().setSaveFormData(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(false);

        ImageView imageView = (ImageView)rootView.findViewById(ViewIds.log_img_view);
        TextView header = (TextView)rootView.findViewById(ViewIds.settings_webviewHeader);
        RelativeLayout background = (RelativeLayout)rootView.findViewById(ViewIds.log_backgrd);

        // Only setup pages on tablets swap the logo for a text header with the caller's title on a
        // light background.
        if(pagePath.contains("NetxPostSecuritySetup") && this.requireActivity().getResources().getBoolean(BooleanIds.isTablet)){
            imageView.setVisibility(View.INVISIBLE);
            header.setVisibility(View.VISIBLE);

            if(title!=null){
                header.setText(title);
            }

            background.setBackgroundColor(Color.parseColor("#fafafa"));
            cancelButton.setColorFilter(Color.BLACK);
        }


        webContainer.setVisibility(View.VISIBLE);
        appContext = (AppContext)activity.getApplication();
        cookies = appContext.getSessionCookies();

        this.cookieManager = CookieManager.getInstance();
        this.cookieManager.setAcceptCookie(true);
        this.cookieManager.setAcceptThirdPartyCookies(this.webView, true);
        // Every existing cookie is removed first, so the view carries only the cookies set below
        // and in the client's onPageStarted.
        this.cookieManager.removeAllCookie();
        this.cookieManager.flush();

        BundleUtils.setUpWebView(this.webView);
        this.webView.setWebViewClient(new SettingsWebViewClient(this));

        String serverURL = appContext.getServerUrl();

        // Setup paths are posted directly under the server URL; any other path is posted under
        // serverURL + "mobile/".
        if(pagePath.contains("NetxPostSecuritySetup")){

            Uri uri = null;
            String hostName = null;
            uri= Uri.parse(serverURL);
            if(uri!=null){
                hostName = uri.getHost();
            }

            if (cookies != null && hostName != null) {


                // Of the session cookies, only entries containing "netx.esf.AuthenticationService"
                // are copied, each marked secure, followed by a fixed site cookie.
                for(int length =0; length < cookies.split(";").length; length++) {
                    if(cookies.split(";")[length].contains("netx.esf.AuthenticationService")) {
                        this.cookieManager.setCookie(hostName, cookies.split(";")[length] + "; " + "secure");
                    }
                }

                this.cookieManager.setCookie(hostName, "SiteID=02#NPBB" + "; " + "secure");

                CookieSyncManager.createInstance(getActivity()).sync();
            }

            webView.postUrl(serverURL + pagePath,null);

        } else {

            this.webView.postUrl(serverURL +"mobile/"+ pagePath, null);
        }

        return rootView;
    }


    @Override
    public void onStart(){
        super.onStart();
    }


    @Override
    public void onClick(View paramView){
        int i = paramView.getId();

        // On tablets, cancel returns to the notifications view through securityFragment; on
        // phones, it dismisses the dialog by its tag.
        if (i == ViewIds.settings_webview_cancel) {
            if (this.requireActivity().getResources().getBoolean(BooleanIds.isTablet)) {
                this.securityFragment.alertFragment.showNotificationsFragment();
            } else {
                androidx.fragment.app.DialogFragment lDialog = (androidx.fragment.app.DialogFragment)getFragmentManager().findFragmentByTag("SettingsRedirectWebView");
                if (lDialog != null) {
                    lDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }
}
