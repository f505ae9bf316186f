/*
 * Loads an account's full profile as HTML and shows it in a web view. showLoading reads the
 * account from the controller's bundle and, when it differs from the one last loaded, fetchProfile
 * sends a GetAccountFullProfile request for it. ProfileResponseHandler then loads the reply's DATA
 * into profileWebView. onCreateView must run before a reply arrives, since it sets profileWebView
 * and resets loadedAccountNumber.
 */
package app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

public class AccountProfileFragment extends ScreenFragment {
    public WebView profileWebView = null;
    /**
     * Account whose profile was last requested; fetchProfile sends it as ACCOUNT_NUMBER.
     */
    public String loadedAccountNumber = null;
    public String accountNumber = null;
    public SessionState profileResponse;


    @Override
    public void reloadPage() {
        // Fetches again for loadedAccountNumber whether or not it changed.
        appInstance.restart();
        fetchProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View profileView = inflater.inflate(
                R.layout.activity_account_profile_tab, container, false);
        // Seeds the account from the intent extra. The new web view shows nothing yet, so no
        // account counts as loaded and showLoading fetches the bundle's account.
        loadedAccountNumber = null;
        if (intentFactory != null) {
            ScreenIntent mIntent = (ScreenIntent) intentFactory;
            accountNumber = mIntent.getStringExtra("AccountNumber");
        }

        profileWebView = (WebView) profileView.findViewById(ViewIds.webView1);

        return profileView;
    }

    /**
     * This is called to initialize the data in the fragment
     */
    @Override
    public void showLoading() {
        this.accountNumber = ((ScreenController) this.activity).getBundle().getString("accountNumber");
        String account_nickname =  this.lookup("acctType");
        // A blank or missing account passes a prompt message to openAnonymousScreen and fetches
        // nothing.
        if (accountNumber == null || accountNumber.trim().equals("")) {

            this.openAnonymousScreen("Please enter Account Number and Proceed", null, null);

        } else {
            // Fetches only when the bundle's account differs from the last one loaded.
            if (loadedAccountNumber == null ||
                    !loadedAccountNumber.trim().equals(accountNumber)) {
                loadedAccountNumber = accountNumber;
                fetchProfile();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void fetchProfile() {
        ErrorInfo errorState = getCurrentPage();
        Connector connector = createPage("GetAccountFullProfile", errorState);
        // On a setup failure the page opens with the error, its message is logged and no request
        // is sent.
        if (errorState.isError()) {
            openPage("onCreateView", errorState);
            logEvent(errorState.message);

            return;
        }
        ParamMap request = connector.getRequest();
        request.map.put("ACCOUNT_NUMBER", loadedAccountNumber);
        showProgress("Loading...", null);
        connector.disconnect(request, new ProfileResponseHandler());

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    public class ProfileResponseHandler extends Handler {

        public ProfileResponseHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            String code;


            try {
                finishPage();
                profileResponse = (SessionState) msg.obj;
                // When isReady returns true the reply is treated as a failure and only its error
                // info is used.
                if (profileResponse.isReady()) {
                    ErrorInfo errorInfo = profileResponse.getListener();
                    openPage("handleMessage()", errorInfo);
                    logEvent(errorInfo.message);
                    return;
                }
                code = profileResponse.getParam("RETURN_CODE");

                // RETURN_CODE "1" is only logged; DATA is still loaded below.
                if ("1".equals(code)) {
                    logEvent("Error");

                }
                String html_data = profileResponse.getParam("DATA");
                // Loads DATA as UTF-8 HTML with an empty base URL and no history URL.
                profileWebView.loadDataWithBaseURL("", html_data, "text/html", "utf-8", null);

            } catch (Exception e) {
                reportError("handleMessage()", e);
                return;
            }

        }


    }
}
