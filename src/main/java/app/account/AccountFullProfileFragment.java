/*
 * Shows one account's full profile, delivered as ready-made HTML, inside a dialog. onCreateView
 * builds the view, removes the dialog title, centres the window, reads the account number from
 * intentFactory and finds the WebView. Every onResume sends a "GetAccountFullProfile" request
 * carrying that account number and shows a progress indicator. The request is given a
 * ProfileDataHandler, which either reports an error or loads the returned DATA into the WebView.
 * The back button dismisses the fragment registered under the tag "AccountFullProfile".
 */
package app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.SessionState;

public class AccountFullProfileFragment extends ScreenFragment  {


    public WebView profileWebView = null;
    public ImageView backButton;
    public String accountNumber=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_full_profile, container, false);

        backButton=(ImageView) rootView.findViewById(R.id.navigateback);
        backButton.setOnClickListener(this);
        Window window = getDialog().getWindow();
        // The title feature is requested here, before the dialog's content view is attached,
        // because Android rejects requestFeature once content exists.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        final android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        getDialog().getWindow().setAttributes(params);
        // The gravity takes effect through the second setAttributes call that follows; the earlier
        // call only applied the zero offsets.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);


        // Without an intentFactory, accountNumber stays null, and that null is what onResume puts
        // into ACCOUNT_NUMBER.
        if (intentFactory != null) {
            ScreenIntent intent = (ScreenIntent) intentFactory;
            this.accountNumber = intent.getStringExtra("AccountNumber");

        }
        this.profileWebView = (WebView) rootView.findViewById(R.id.webView1);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ErrorInfo status = getCurrentPage();
        Connector profileConnector = createPage("GetAccountFullProfile", status);
        // When the page setup fails, the failure is routed through openPage and logged, and no
        // request is sent or progress shown.
        if (status.isError()) {
            openPage("onCreateView", status);
            logEvent(status.message);
            return;
        }
        ParamMap impl = profileConnector.getRequest();
        impl.map.put("ACCOUNT_NUMBER", accountNumber);
        showProgress("Loading...", null);
        // The response arrives as a Message and goes to ProfileDataHandler, so the WebView is only
        // touched from that handler.
        profileConnector.disconnect(impl, new ProfileDataHandler());

    }
    @Override
    public void onClick(View view) {

        final int id = view.getId();
        if (id == R.id.navigateback) {
            DialogFragment df = (DialogFragment) getFragmentManager().findFragmentByTag("AccountFullProfile");
            if (df != null) {
                df.dismiss();
            }
        }
    }

    public class ProfileDataHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                SessionState session = (SessionState) msg.obj;
                // A session reporting isReady() takes the failure path here: its listener's
                // ErrorInfo is reported and no HTML is loaded.
                if (session.isReady()) {
                    ErrorInfo exception = session.getListener();
                    openPage("handleMessage()", exception);
                    logEvent(exception.message);
                    return;
                }

                // the profile arrives as ready-made HTML
                String data = session.getParam("DATA");
                // The empty base URL and the null history URL mean the HTML is rendered purely
                // from the string.
                profileWebView.loadDataWithBaseURL("", data, "text/html", "utf-8", null);

            } catch (Exception e) {
                // Any exception, including a missing DATA value or an unexpected msg.obj type, is
                // passed to reportError instead of propagating.
                reportError("handleMessage()", e);
            }
        }

    }
}
