/*
 * Builds the alert settings screen: it places a SettingsView in one container, asks a subscription
 * service for the user's alert subscriptions, and when the reply arrives fills a
 * NotificationsFragment with the subscription flags and adds it to a second container.
 * onCreateView wires up the child fragments and sends the request. ServiceResponseHandler then
 * parses the reply into the four subscription fields and copies them into notificationSettings.
 * The notifications container can later be swapped by showNotifications or
 * showNotificationsFragment; the latter shows the SecuritySettingsFragment, which holds a
 * back-reference to this fragment.
 */
package app.myday;

import com.solteto.netx360.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.cashbalance.ui.NotificationsFragment;

import com.solteto.nxdashboard.SettingsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertSettingsFragment extends ScreenFragment {
    public SettingsView settingsView;

    /**
     * Subscription flags are kept as the strings the service returns and default to "false". They
     * stay "false" when the reply fails or lacks a matching alert code, and the response handler
     * copies them into notificationSettings.
     */
    public String newAcctSubscribed = "false";
    public String chkRqstSubscribed = "false";
    public String chkDpstSubscribed = "false";
    public String custSubscribed = "false";

    /**
     * Created in onCreateView, so it is null until the view exists; ServiceResponseHandler fills
     * it with the four flags before it is added to the notifications container.
     */
    public NotificationsFragment notificationSettings;
    /**
     * Created in onCreateView with its alertFragment pointing back here; showNotificationsFragment
     * swaps it into the notifications container.
     */
    public SecuritySettingsFragment notificationsFragment;
    /**
     * The reply most recently handled by ServiceResponseHandler, kept after handleMessage returns.
     */
    public SessionState lastResponse;

    /**
     * Set to true once showNotificationsFragment has run; nothing here resets it.
     */
    public boolean notificationsShown = false;

    public AlertSettingsFragment() {
        // Required empty public constructor
    }

       @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

           // The layout must contain both settings_view and notifications_view: SettingsView goes
           // into the first now, and the reply handler adds to the second later.
           View rootView = inflater.inflate(R.layout.tab_settings_view, container, false);
           androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();

           // This transaction only adds SettingsView, and it is committed at the end whether or
           // not the request could be built.
           androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
           settingsView = new SettingsView();
           settingsView.settingsFragment = this;
           transaction.add(R.id.settings_view, settingsView);
           notificationSettings = new NotificationsFragment();
           notificationsFragment = new SecuritySettingsFragment();
           notificationsFragment.alertFragment = this;

           // Send request to get notification subscriptions
           // Get a handle to the current page
           ErrorInfo errorInfo = getCurrentPage();

           // createPage records setup problems in errorInfo rather than throwing, so errorInfo
           // must be checked before the connector is used.
           Connector connector = createPage("GetAlertsSubscriptionService", errorInfo);
           // On a setup error the problem is shown and no request goes out, so
           // notificationSettings is never filled or added.
           if (errorInfo.isError()) {
               openPage("onClick()", errorInfo);
               showSnackbar(null, getView(), null);

           } else {
               ParamMap pm = connector.getRequest();
               // Identity values come from the activity's shared bundle, so the host must be a
               // ScreenController that has stored USER_ID, SESSION_ID and IBD before this view is
               // created.
               String usrId = ((ScreenController) activity).getBundle().getString("USER_ID");
               String sessionId = ((ScreenController) activity).getBundle().getString("SESSION_ID");

               pm.rootName = "POST";
               pm.map.put("USER_ID", usrId);
               String ibd = ((ScreenController) activity).getBundle().getString("IBD");
               pm.map.put("IBD_ID", ibd);
               pm.map.put("PRODUCT_CODE", "NXP");
               pm.map.put("DEVICE_CATEGORY", "AND");
               pm.map.put("SITE_ID", "NT123456");
               pm.map.put("SESSION_ID", sessionId);

               // The progress indicator shown here is closed by finishPage at the start of
               // ServiceResponseHandler.handleMessage, which the connect call below names as its
               // reply handler.
               showProgress("Verifying...", null);
               // Make the call to the service.
               connector.connect(pm, new ServiceResponseHandler("getAlertsSubscriptionService"));


           }
           transaction.commit();  // Either way
           return rootView;
       }


    // Handler is reporting any errors that occurred during connect call
    public class ServiceResponseHandler extends Handler {
        /**
         * requestName selects how a reply is treated: only "getAlertsSubscriptionService" is
         * parsed, and "Winlogin" suppresses logging of the error message.
         */
        public String requestName;

        public ServiceResponseHandler(String serviceName) {
            super();
            requestName = serviceName;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // finishPage runs first, so the progress indicator opened in onCreateView closes
                // on every outcome, including an exception.
                finishPage();
                lastResponse = (SessionState) msg.obj;
                // isReady marks an error reply here. The error is shown and the method returns
                // before the flags are copied, so the notifications fragment is not added.
                if (lastResponse.isReady()) {
                    ErrorInfo errorInfo = lastResponse.getListener();
                    openPage("handleMessage()", errorInfo); // Don't do anything else
                    if (!"Winlogin".equals(requestName)) {
                        if (errorInfo.message != null) {
                            logEvent(errorInfo.message);
                        }
                    }
                    return;
                } else if ("getAlertsSubscriptionService".equals(requestName)) {

                    Map<String, String> paramMap = new HashMap<>();
                    Map<String, String> operatorIdMap = new HashMap<>();
                    Map<String, String> operatorSubscrMap = new HashMap<>();
                    Node resultsNode = lastResponse.getNode("RESULTS");
                    // If the FAILURE attribute is null, the equalsIgnoreCase call below throws and
                    // the catch reports it. The flags then keep their current values.
                    String errorCode = resultsNode.getAttribute("ERROR_CODE");
                    String alertDesc = resultsNode.getAttribute("MESSAGE");
                    String failure = resultsNode.getAttribute("FAILURE");
                    // Only a FAILURE value of "false" (any case) is parsed. Any other value leaves
                    // all four flags unchanged, but they are still copied below.
                    if (failure.equalsIgnoreCase("false")) {
                        // Get the customer subscription details
                        List<Node> list = new ArrayList<>();
                        // Each CUST_SUBC_LIST entry overwrites custSubscribed and the two bundle
                        // values, so the last entry wins. For example, entries with SUBSCRIBED
                        // "true" then "false" leave custSubscribed at "false".
                        list = (ArrayList<Node>) lastResponse.getGroup("CUST_SUBC_LIST").getChildren();
                        for (int i = 0; i < list.size(); i++) {
                            custSubscribed = list.get(i).getAttribute("SUBSCRIBED");
                            String alertCode = list.get(i).getAttribute("ALERT_CODE");
                            String meetsOrExceedsVal = list.get(i).getAttribute("MEETS_OR_EXCEED_VAL");
                            String measure = list.get(i).getAttribute("MEASURE");
                            ((ScreenController) activity).getBundle().putString("custSubscMeetsOrExceedsValue", meetsOrExceedsVal);
                            ((ScreenController) activity).getBundle().putString("custSubscMeasure", measure);
                            alertDesc = list.get(i).getAttribute("ALERT_DESC");

                        }
                        // Get other alert settings
                        list = new ArrayList<>();
                        // Entries are matched on ALERT_CODE ignoring case. Codes other than
                        // NEWACCT, CHKRQST and CHKDPST are skipped, and a repeated code keeps its
                        // last SUBSCRIBED value.
                        list = (ArrayList<Node>) lastResponse.getGroup("SUBSC_LIST").getChildren();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                String alertCode = list.get(i).getAttribute("ALERT_CODE");
                                if (alertCode != null && alertCode.equalsIgnoreCase("NEWACCT")) {
                                    newAcctSubscribed = list.get(i).getAttribute("SUBSCRIBED");
                                } else if (alertCode != null && alertCode.equalsIgnoreCase("CHKRQST")) {
                                    chkRqstSubscribed = list.get(i).getAttribute("SUBSCRIBED");
                                } else if (alertCode != null && alertCode.equalsIgnoreCase("CHKDPST")) {
                                    chkDpstSubscribed = list.get(i).getAttribute("SUBSCRIBED");
                                }
                                alertDesc = list.get(i).getAttribute("ALERT_DESC");

                            }
                        }


                    }
                }
            } catch (Exception e) {
                // Exceptions are reported but do not end the method, so the flag copy and the
                // transaction below still run.
                reportError("handleMessage()", e);
            }

            androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The flags are copied whenever this point is reached, even when parsing was skipped
            // or stopped partway. In that case they carry their defaults or partly updated values.
            notificationSettings.accountOpeningFlag = newAcctSubscribed;
            notificationSettings.checkRequestFlag = chkRqstSubscribed;
            notificationSettings.checkDepositFlag = chkDpstSubscribed;
            notificationSettings.cashFlag = custSubscribed;

            // The notifications fragment is added only when the bundle's enableNotification equals
            // "true" ignoring case; otherwise the transaction commits with no changes.
            String enableNotification = ((ScreenController) activity).getBundle().getString("enableNotification");

            if (enableNotification != null && enableNotification.equalsIgnoreCase("true")) {
                transaction.add(R.id.notifications_view, notificationSettings);
            }
            transaction.commit();

        }
    }

    /**
     * Replaces whatever occupies notifications_view with the given fragment. Unlike
     * showNotificationsFragment, it keeps no reference and sets no flag.
     */
    public void showNotifications (ScreenFragment screenFragment) {
        // Load the screen into the content view area
        androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.notifications_view, screenFragment, null);
        transaction.commit();

    }

    /**
     * PasswordDialogFragment calls this after a successful password check on tablets. onCreateView
     * must have run first, because that is where notificationsFragment is created.
     */
    public void showNotificationsFragment() {
        notificationsShown = true;
        androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.notifications_view, notificationsFragment, null);
        transaction.commit();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the light Holo theme, which setStyle applies when this fragment is
        // shown as a dialog.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }
}
