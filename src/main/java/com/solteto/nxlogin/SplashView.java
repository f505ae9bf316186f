/*
 * Runs the startup screen: it checks for root access, asks the server for version and warning
 * details, and then routes to an agreement or user-id screen. onCreateView records v2 as the
 * active version and runs a RootBeer check that stores a reason string. It then sends a
 * "GetVersionsService" request with device, app and time-stamp fields and passes a
 * ServiceResponseHandler to receive the reply. The handler picks a branch by its serviceName; an
 * error code of 10 starts a "GetCertDetails" request, and that reply may write a certificate into
 * a BKS keystore file before the version request is sent again. A successful version reply shows
 * warning or update dialogs, and routeToNextScreen chooses the next screen from the agreement flag
 * and the stored version values. Fields set in onCreateView, such as rootDetectionResult,
 * requestTimeStamp and the preference objects, are read later by the handler, so they must be set
 * before any reply arrives.
 */
package com.solteto.nxlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.auth.ActionListener;
import app.auth.DismissDialogListener;
import app.core.auth.PendingRequest;
import app.core.auth.R;
import app.auth.VersionNumber;
import app.ui.contract.AppContext;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ConfirmDialogConfig;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ScreenFragment;
import app.security.rootcheck.FeatureLogger;
import com.scottyab.rootbeer.RootBeer;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Screen fragment that also serves as a PageView. It passes itself to the dialog button listeners.
 * Its public fields carry state across the asynchronous request and reply: onCreateView and the
 * handler branches write them, and the dialog callbacks read them.
 */
public class SplashView extends ScreenFragment implements PageView {
    /**
     * Set in onCreateView from the activity's Application. Every handler branch and the preference
     * setup use it, so it is null until the view has been created.
     */
    public AppContext application = null;
    /**
     * Assigned only in the version-reply branch when RETURN_CODE is "0". notifyStatus and
     * onMessage parse it into a Uri, so they rely on that branch having run first.
     */
    public String storeUrl;
    SecureRandom random = new SecureRandom();
    private long statTime = System.currentTimeMillis();
    /**
     * The "MyPrefs" file holds the "expirydate" string that the certificate branch compares with
     * the server's EXPIRY_DATE.
     */
    public SharedPreferences myPrefs;
    public SharedPreferences.Editor myPrefsEditor;
    /**
     * The "defaultPrefs" file holds the "OSVerisonCheckBox" flag. Once it is true, the SOFT
     * warning dialog is skipped and the screen routes on directly.
     */
    public SharedPreferences defaultPrefs;
    public SharedPreferences.Editor defaultPrefsEditor;
    /**
     * Reset to 0 and then replaced by the result of application.postRequest. A value of 1 shows a
     * dialog chosen by warningType, 2 shows the unavailable alert, and any other value shows
     * neither.
     */
    public int alertType = 0;
    public String warningType;
    public String warningMessage;
    public View alertView;
    /**
     * An empty string means no root was found. Otherwise it holds the label of the first reason
     * check that matched, "unknown" when isRooted was true but no listed check matched, or
     * "exception" followed by the exception message.
     */
    public String rootDetectionResult = "";
    /**
     * This field and basicIntegrity are compared case-insensitively with "true" in the
     * AttestationService branch, and both are joined into attestationResult for logging.
     */
    public String ctsProfileMatch;
    public String basicIntegrity;
    public String attestationResult;
    /**
     * Eastern-time stamp of the most recent version request. It is sent as TIME_STAMP and reused
     * as TIME_STAMP in the map passed to postRequest when the reply is checked.
     */
    public String requestTimeStamp;
    /**
     * This field and responseTimeStamp come from the version reply and are passed to postRequest
     * together with the reply's warning fields.
     */
    public String responseDataIdentifier;
    public String responseTimeStamp;
    /**
     * Result of application.getResourceText over the encoded request map. It is sent as
     * DATA_IDENTIFIER and overwritten each time a version request is rebuilt.
     */
    public String dataIdentifier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_view, container, false);

        // Save v2 as the active application version.
        PreferenceStore prefs = (PreferenceStore) ((ScreenController) activity).getRouter();
        prefs.savePreference("activeAppVersion", "v2");

        // The progress text "Starting up ..." must match the string passed to removeNode in the
        // code-10 branch of the handler so that the same node is removed.
        this.showProgress("Starting up ...", null);

        // The activity's Application object is cast to AppContext. Both preference files and the
        // cache manager are reached through it.
        application = (AppContext) ((ScreenController) this.activity).getActivity().getApplication();
        myPrefs = application.getAppContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        myPrefsEditor = myPrefs.edit();
        defaultPrefs = application.getAppContext().getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
        defaultPrefsEditor = defaultPrefs.edit();
        // Any cached NXMLOGID entry is dropped on every splash start. The hasKey check keeps
        // remove from being called for a key that is absent.
        if (this.application.getCacheManager().getCache().hasKey("NXMLOGID")) {
            this.application.getCacheManager().getCache().remove("NXMLOGID");
        }

        // START ROOT CHECK
        try {
            // requireContext throws IllegalStateException when the fragment is not attached. The
            // catch below then records "exception..." in rootDetectionResult, which the handler
            // treats as a rooted device.
            RootBeer rootDetector = new RootBeer(this.requireContext());

            // The separate checks run only after isRooted is true, and only to label a reason.
            // They are tried in a fixed order and the first that returns true wins. For example, a
            // device with both an su binary and dangerous properties is labelled
            // checkForBinary("su").
            if (rootDetector.isRooted()) {
                String reason = "unknown";
                // The FeatureLogger package list is copied into a list and turned back into an
                // array, because the detector methods take a String array.
                List<String> commonRootManagementApps = new ArrayList<>(Arrays.asList(FeatureLogger.ROOT_MANAGEMENT_APPS));

                if (rootDetector.detectRootManagementApps(commonRootManagementApps.toArray(new String[0]))) {
                    reason = "detectRootManagementApps";
                } else {
                    List<String> potentiallyDangerousApps = new ArrayList<>();
                    potentiallyDangerousApps.addAll(Arrays.asList(FeatureLogger.DANGEROUS_APPS));

                    if (rootDetector.detectPotentiallyDangerousApps(potentiallyDangerousApps.toArray(new String[0]))) {
                        reason = "detectPotentiallyDangerousApps";
                    } else if (rootDetector.checkForBinary("su")) {
                        reason = "checkForBinary(\"su\")";
                    } else if (rootDetector.checkForDangerousProps()) {
                        reason = "checkForDangerousProps";
                    } else if (rootDetector.checkForRWPaths()) {
                        reason = "checkForRWPaths";
                    } else {
                        // The test-keys check reads Build.TAGS directly. The null guard is needed
                        // because TAGS is not promised to be set on every build.
                        String buildTags = android.os.Build.TAGS;

                        if (buildTags != null && buildTags.contains("test-keys")) {
                            reason = "detectTestKeys";
                        } else {
                            if (rootDetector.checkSuExists()) {
                                reason = "checkSuExists";
                            } else {
                                if (rootDetector.checkForRootNative()) {
                                    reason = "checkForRootNative";
                                } else if (rootDetector.checkForBinary("magisk")) {
                                    reason = "checkForMagiskBinary";
                                }
                            }
                        }
                    }
                }

                // If none of the checks matched, the label stays "unknown". It is still non-empty,
                // so the rooted-device alert will appear.
                rootDetectionResult = reason;
            }
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
            // getMessage may be null, which yields "exceptionnull". In every case the result is
            // non-empty and triggers the rooted alert in the handler.
            rootDetectionResult = "exception" + e.getMessage();
        }
        // END ROOT CHECK

        ErrorInfo errorInfo = getCurrentPage();
        // createPage fills errorInfo when it cannot build a connector for the service, so the
        // error check must come before the connector is used.
        Connector connector = createPage("GetVersionsService", errorInfo);

        // On error no request is sent, so no reply ever reaches the handler and the screen does
        // not route anywhere from here.
        if (errorInfo.isError()) {
            openPage("onCreateView", errorInfo);
            logEvent(errorInfo.message);
            return view;
        }

        ParamMap request = connector.getRequest();
        // TAC_VERSION is the trimmed stored value, or "0" when that value is null or empty. For
        // example, " 5 " is sent as "5". A value made only of spaces passes the check and is sent
        // as "" after trimming.
        String newTacVersion = lookup("NEW_TAC_VERSION");

        if (newTacVersion != null && !newTacVersion.equals("")) {
            newTacVersion = newTacVersion.trim();
            request.map.put("TAC_VERSION", newTacVersion);
        } else {
            request.map.put("TAC_VERSION", "0");
        }

        // USER_ID is added only when lookup returns non-null, so an empty stored id is still sent
        // as an empty string.
        String userId = lookup("LAST_USER_ID");

        // APP_NAME, DEVICE_CATEGORY and PLATFORM_CODE are fixed values. The three
        // GetVersionsService request builders in the handler repeat them, so any change has to be
        // made in all four places.
        request.map.put("APP_NAME", "NetX360AndroidUniversal");
        request.map.put("DEVICE_CATEGORY", "DROID");
        request.map.put("DEVICE_MODEL", android.os.Build.MODEL);
        // DEVICE_ID carries Build.ID, which is the build label of the system image and is the same
        // on every device running that build.
        request.map.put("DEVICE_ID", android.os.Build.ID);
        request.map.put("DEVICE_OS_VERSION", android.os.Build.VERSION.RELEASE);
        request.map.put("PLATFORM_CODE", "360AN");

        if (userId != null) {
            request.map.put("USER_ID", userId);
        }

        PackageInfo pinfo = null;

        try {
            // A NameNotFoundException is only logged. versionName then stays null and is stored
            // and sent as a null APP_VERSION.
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception", "Exception caught", e);
        }

        String versionName = null;

        if (pinfo != null) {
            versionName = pinfo.versionName;
        }

        ((ScreenController) this.activity).getBundle().putString("CURRENT_APP_VERSION", versionName);
        request.map.put("APP_VERSION", versionName);

        try {
            // The pattern yields the month, day and year, a comma, the time, and then the
            // time-zone abbreviation, such as EST or EDT depending on daylight time in the
            // US/Eastern zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
            dateFormat.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
            Calendar c = Calendar.getInstance();
            // Both strings are formatted from the same Calendar instant, so the time stamp passed
            // to encodeParams is identical to the one sent as TIME_STAMP.
            requestTimeStamp = dateFormat.format(c.getTime());
            // The map is encoded before DATA_IDENTIFIER and TIME_STAMP are added, so those two
            // entries are not part of the input that produces the identifier.
            String resourceParam = application.encodeParams(request.map, dateFormat.format(c.getTime()));
            dataIdentifier = application.getResourceText(resourceParam);
            request.map.put("DATA_IDENTIFIER", dataIdentifier);
            request.map.put("TIME_STAMP", requestTimeStamp);
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }

        // The no-argument Handler constructor binds to the current thread's Looper. Because
        // onCreateView runs on the main thread, handleMessage runs there too and can show dialogs.
        ServiceResponseHandler handler = new ServiceResponseHandler("GetVersionsService");

        // The connector receives the request and the handler. Its reply arrives as a Message whose
        // obj the handler casts to SessionState.
        connector.disconnect(request, handler);

        Boolean enablePushNotification;
        // String.valueOf turns the Boolean into "true" or "false", or into "null" if getLoginState
        // returns null, before it is stored under enableNotification.
        enablePushNotification = application.getLoginState();
        ((ScreenController) this.activity).getBundle().putString("enableNotification", String.valueOf(enablePushNotification));

        return view;
    }

    @Override
    public void notifyStatus(boolean cancelled, String id) {
        if (id.equals("OPTIONAL")) {
            if (cancelled) {
                startRequest("Application exiting...");
                Uri uriUrl = Uri.parse(storeUrl);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                getActivity().startActivity(launchBrowser);
                reloadPage();
                return;
            }

            routeToNextScreen();
        }
    }

    @Override
    public void showScreenDialog(String message, ConfirmDialogConfig confirmDialogConfig, String messageType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("A new version of the application is available!").setTitle("CONFIRMATION");
        builder.setPositiveButton("Update", new ActionListener(this));
        builder.setNegativeButton("Not Now", new DismissDialogListener(this));

        AlertDialog alert = builder.create();
        // Turning off both outside-touch cancel and cancel stops the back key and outside taps
        // from closing the dialog, so the user must press one of its buttons.
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * One instance is created per request. serviceName selects the branch in handleMessage:
     * "GetVersionsService", "AttestationService" or "GetCertDetails". Any other name does nothing.
     */
    public class ServiceResponseHandler extends Handler {
        public String serviceName;

        public ServiceResponseHandler(String service) {
            serviceName = service;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                if ("GetVersionsService".equals(serviceName)) {
                    SessionState sessionState = null;

                    // finishPage is called before any dialog is built, whichever way the version
                    // reply turns out.
                    finishPage();

                    // The rooted alert is shown, but processing goes on, so version dialogs can
                    // appear above it. Pressing its OK button finishes the activity.
                    if (!rootDetectionResult.isEmpty()) {
                        showRootedDeviceAlert();
                    }

                    AlertDialog alert;
                    sessionState = (SessionState) message.obj;

                    String activeAppVersionLogin = "";

                    // The isReady() branch is the one that reads an ErrorInfo from the session.
                    // Reply parameters such as RETURN_CODE are read only in the else branch.
                    if (sessionState.isReady()) {
                        ErrorInfo errorInfo = sessionState.getListener();

                        // Error code 10 sets certPin to "FALSE", removes the progress node and
                        // sends a GetCertDetails request. The return keeps the error dialog below
                        // from appearing. That request's reply later resends the version request.
                        if (errorInfo.getCode() == 10) {
                            application.getCacheManager().getCache().putString("certPin", "FALSE");
                            removeNode("Starting up ...");
                            ErrorInfo errorInfo2 = getCurrentPage();
                            Connector connector2 = createPage("GetCertDetails", errorInfo2);

                            if (errorInfo2.isError()) {
                                openPage("onCreateView", errorInfo2);
                                logEvent(errorInfo.getMessage());
                            }

                            ParamMap requestData2 = connector2.getRequest();

                            requestData2.put("CERTIFICATE_REQUIRED", "true");
                            requestData2.put("DOMAIN_NAME", "mobile.netxpro.com");
                            requestData2.put("APP_NAME", "NetX360AndroidUniversal");
                            requestData2.put("PLATFORM_CODE", "360AN");

                            // A new handler named "GetCertDetails" sends the certificate reply to
                            // the third branch of handleMessage.
                            ServiceResponseHandler handler = new ServiceResponseHandler("GetCertDetails");

                            connector2.disconnect(requestData2, handler);

                            return;
                        }

                        String errorMessage = "Netx360 Mobile is unavailable at this time.Please try again later";

                        openPage("handleMessage()", errorInfo);

                        // The default text is replaced by the ErrorInfo message and then restored
                        // when that message is null or blank.
                        errorMessage = errorInfo.getMessage();

                        if (errorMessage == null || errorMessage.trim().isEmpty()) {
                            errorMessage = "Netx360 Mobile is unavailable at this time.Please try again later";
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Message");
                        builder.setMessage(errorMessage);
                        // Pressing Ok closes the whole activity, because startup cannot continue
                        // after this error.
                        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });

                        alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.setCancelable(false);
                        alert.show();
                    } else {
                        // This is the reply-data branch. Each value below comes from a named reply
                        // parameter and may be null if the server leaves it out.
                        String errorCodeRes = sessionState.getParam("RETURN_CODE");

                        String returnMessage = (String) sessionState.getParam("MESSAGE");

                        String activeAppVersion = sessionState.getParam("ACTIVE_APP_VERSION");

                        String tempActiveAppVersion = activeAppVersion;

                        activeAppVersionLogin = sessionState.getParam("APP_VERSION_LOGIN");

                        String webAppUrlPrefix = sessionState.getParam("WEB_APP_URL_PREFIX");

                        String rcdUrlPrefix = sessionState.getParam("RCD_URL_PREFIX");
                        // rcdUrlPrefix is stored even when it is null.
                        putValue("rcdUrlPrefix", rcdUrlPrefix);

                        // AppVersionLogin and webAppUrlPrefix are stored only on API levels above
                        // 23 and only when both are non-blank. Otherwise routeToNextScreen does
                        // not see a "v3" login version unless one was stored earlier.
                        if (Build.VERSION.SDK_INT > 23) {
                            if (activeAppVersionLogin != null && !activeAppVersionLogin.trim().isEmpty()) {
                                if (webAppUrlPrefix != null && !webAppUrlPrefix.trim().isEmpty()) {
                                    putValue("AppVersionLogin", activeAppVersionLogin);
                                    putValue("webAppUrlPrefix", webAppUrlPrefix);
                                }
                            }
                        }

                        // An empty or missing ACTIVE_APP_VERSION falls back to "v2". This matches
                        // the default screen in routeToNextScreen.
                        if (tempActiveAppVersion != null && tempActiveAppVersion.length() > 0) {
                            setEntry("activeAppVersion", activeAppVersion);
                        } else {
                            setEntry("activeAppVersion", "v2");
                        }

                        String systemAppVersion = getLabel("SYSTEM_APP_VERSION");

                        // storeUrl is fixed here, so the update actions in notifyStatus and
                        // onMessage can open it only after a version reply has reached this
                        // branch.
                        storeUrl = "https://market.android.com/details?id=com.solteto.netx360";

                        VersionNumber versionNumber = new VersionNumber(systemAppVersion);

                        // RETURN_CODE "0" is matched case-insensitively. Any other code skips all
                        // dialogs and passes MESSAGE, or the default text, to logEvent.
                        if (errorCodeRes.equalsIgnoreCase("0")) {
                            alertType = 0;
                            warningType = sessionState.getParam("WARNING_TYPE");
                            warningMessage = sessionState.getParam("WARNING_MESSAGE");
                            responseDataIdentifier = sessionState.getParam("DATA_IDENTIFIER");
                            responseTimeStamp = sessionState.getParam("TIME_STAMP");

                            HashMap<String, String> resourceResp = new HashMap<>();
                            resourceResp.put("WARNING_TYPE", warningType);
                            resourceResp.put("WARNING_MESSAGE", warningMessage);
                            resourceResp.put("RETURN_CODE", errorCodeRes);
                            // TIME_STAMP in this map is the request's time stamp. The reply's own
                            // time stamp and DATA_IDENTIFIER are passed to postRequest as separate
                            // arguments.
                            resourceResp.put("TIME_STAMP", requestTimeStamp);

                            alertType = application.postRequest(resourceResp, responseTimeStamp, responseDataIdentifier);

                            if (alertType == 1) {
                                // Four warning types are handled: SOFT, FORCE, BLOCK and NO. Any
                                // other value shows nothing in this block, but APPLICATION_STATE
                                // below is still checked.
                                if (warningType.equals("SOFT")) {
                                    // The key "OSVerisonCheckBox" must match the key written in
                                    // the click listener below, or the do-not-show-again choice is
                                    // lost.
                                    Boolean isCheckBoxChecked = defaultPrefs.getBoolean("OSVerisonCheckBox", false);

                                    if (isCheckBoxChecked) {
                                        routeToNextScreen();
                                    } else {
                                        alertView = createCustomAlertView();

                                        TextView alertMessage = (TextView) alertView.findViewById(R.id.textView);
                                        alertMessage.setText(warningMessage);

                                        CheckBox doNotShowAgain = (CheckBox) alertView.findViewById(R.id.checkBox);
                                        TextView continueButton = (TextView) alertView.findViewById(R.id.closeAlert);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setView(alertView);

                                        final AlertDialog alert2 = builder.create();
                                        alert2.setCanceledOnTouchOutside(false);
                                        alert2.setCancelable(false);
                                        alert2.show();

                                        // The listener is attached after show(), which works
                                        // because the view is already inflated. Once the user
                                        // ticks the box, apply() saves the flag in the background
                                        // and the dialog is skipped on later launches.
                                        continueButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                alert2.dismiss();

                                                if (doNotShowAgain.isChecked()) {
                                                    defaultPrefsEditor.putBoolean("OSVerisonCheckBox", true);
                                                    defaultPrefsEditor.apply();
                                                }

                                                routeToNextScreen();
                                            }
                                        });
                                    }
                                } else if (warningType.equals("FORCE")) {
                                    // FORCE hides the checkbox, so the warning appears on every
                                    // launch, but its button still lets the user continue to the
                                    // next screen.
                                    alertView = createCustomAlertView();

                                    TextView alertMessage = (TextView) alertView.findViewById(R.id.textView);
                                    alertMessage.setText(warningMessage);

                                    CheckBox getSystemSO = (CheckBox) alertView.findViewById(R.id.checkBox);
                                    getSystemSO.setVisibility(View.GONE);

                                    TextView continueButton = (TextView) alertView.findViewById(R.id.closeAlert);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setView(alertView);

                                    final AlertDialog alert2 = builder.create();
                                    alert2.setCanceledOnTouchOutside(false);
                                    alert2.setCancelable(false);
                                    alert2.show();

                                    continueButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alert2.dismiss();

                                            routeToNextScreen();
                                        }
                                    });
                                } else if (warningType.equals("BLOCK")) {
                                    // BLOCK also hides the checkbox, and its button finishes the
                                    // activity instead of routing, so the user cannot go further.
                                    alertView = createCustomAlertView();

                                    TextView alertMessage = (TextView) alertView.findViewById(R.id.textView);
                                    alertMessage.setText(warningMessage);

                                    CheckBox doNotShowAgain = (CheckBox) alertView.findViewById(R.id.checkBox);
                                    doNotShowAgain.setVisibility(View.GONE);

                                    TextView continueButton = (TextView) alertView.findViewById(R.id.closeAlert);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setView(alertView);

                                    final AlertDialog alert2 = builder.create();
                                    alert2.setCanceledOnTouchOutside(false);
                                    alert2.setCancelable(false);
                                    alert2.show();

                                    continueButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alert2.dismiss();

                                            getActivity().finish();
                                        }
                                    });
                                } else if (warningType.equals("NO")) {
                                    routeToNextScreen();
                                }
                            } else if (alertType == 2) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setMessage("Netx360 Mobile is unavailable at this time.Please try again later")
                                        .setTitle("ALERT");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        getActivity().finish();
                                    }
                                });

                                AlertDialog alert2 = builder.create();
                                alert2.setCanceledOnTouchOutside(false);
                                alert2.setCancelable(false);
                                alert2.show();
                            }

                            // parseInt throws NumberFormatException on a null or non-numeric
                            // APPLICATION_STATE, and the outer catch passes it to reportError.
                            // State 0 stops here, 1 offers an optional update, 2 requires one, 3
                            // to 5 pass a message to logEvent, and any other number routes on.
                            int applicationState = Integer.parseInt(sessionState.getParam("APPLICATION_STATE"));

                            if (applicationState == 0) {
                                return;
                            } else if (applicationState == 1) {
                                String message1 = "A new version of the application is available!";
                                String msgType = "OPTIONAL";
                                // The "OPTIONAL" type matches the id that notifyStatus checks.
                                showScreenWithTitle(message1, msgType);
                                return;
                            } else if (applicationState == 2) {
                                String message1 = "A new version of the application is required! ";
                                // The required-update dialog offers only an UPDATE button.
                                showMessageDialog3(message1);
                                return;
                            } else if (applicationState == 3) {
                                String stateMessage = "The application is temporarily unavailable. ";
                                logEvent(stateMessage);
                                return;
                            } else if (applicationState == 4) {
                                String stateMessage = "This is a Beta build to be used only for supporting the debugging of issues and is not intended for actual application usage.";
                                logEvent(stateMessage);
                                return;
                            } else if (applicationState == 5) {
                                String stateMessage = "This version of Beta is no longer valid. Please download the NetX360 Mobile application from the App Store. Thank you.";
                                logEvent(stateMessage);
                                return;
                            } else {
                                routeToNextScreen();
                            }
                        } else {
                            // The reply's MESSAGE is used only when it is non-blank; otherwise the
                            // default unavailable text is passed to logEvent.
                            String errorMessage = "Netx360 Mobile is unavailable at this time.Please try again later";

                            if (returnMessage != null && !returnMessage.trim().isEmpty()) {
                                errorMessage = returnMessage;

                            } else {
                                errorMessage = "Netx360 Mobile is unavailable at this time.Please try again later";
                            }

                            logEvent(errorMessage);
                        }
                    }
                    return;
                } else {
                    // Check to see if this message is for the attestation service.
                    if (serviceName != null && serviceName.equals("AttestationService")) {
                        SessionState sessionState = (SessionState) message.obj;

                        if (sessionState.isReady()) {
                            ErrorInfo errorInfo = sessionState.getListener();
                        } else {
                            String errorCodeRes = sessionState.getParam("RETURN_CODE");
                            String returnMessage = sessionState.getParam("MESSAGE");

                            AlertDialog alert;
                            // CTS_TYPE "B" passes only when both integrity flags equal "true"
                            // case-insensitively, and then RootBeer runs again. "A" always logs a
                            // failure and blocks the app. Any other value does nothing.
                            String ctsType = sessionState.getParam("CTS_TYPE");

                            // The log text has the form "basicIntegrity : true ctsProfileMatch :
                            // false".
                            attestationResult = "basicIntegrity : " + basicIntegrity + " ctsProfileMatch : " + ctsProfileMatch;

                            if (ctsType.equals("B")) {
                                if(basicIntegrity.equalsIgnoreCase("true") && ctsProfileMatch.equalsIgnoreCase("true")) {
                                    logFeatureAction("ATTESTATION", attestationResult, "S", returnMessage);

                                    RootBeer rootDetector = new RootBeer(requireContext());

                                    // This second check adds detectRootCloakingApps, which the
                                    // onCreateView check does not call, so a device that passed
                                    // earlier can still be blocked here.
                                    if ( rootDetector.isRooted() || rootDetector.detectRootCloakingApps()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                        builder.setMessage("The application has detected an unauthorized version of Android on this device").setTitle("ALERT");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                getActivity().finish();
                                            }
                                        });

                                        AlertDialog alert2 = builder.create();
                                        alert2.setCanceledOnTouchOutside(false);
                                        alert2.setCancelable(false);
                                        alert2.show();

                                        // The ROOTBEER failure is logged after the alert is shown.
                                        // The OK button later finishes the activity.
                                        logFeatureAction("ROOTBEER", attestationResult, "F", "The application has detected a Rooted device");
                                    } else {
                                        routeToNextScreen();
                                    }
                                }
                            }

                            if (ctsType.equals("A")) {
                                logFeatureAction("ATTESTATION", attestationResult, "F", returnMessage);

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setMessage("The application has detected an unauthorized version of Android on this device").setTitle("ALERT");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        getActivity().finish();
                                    }
                                });

                                alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.setCancelable(false);
                                alert.show();
                            }
                        }
                    } else if ("GetCertDetails".equals(serviceName)) {
                        SessionState sessionState = (SessionState) message.obj;

                        // A session with an ErrorInfo ends the certificate flow without sending
                        // another version request.
                        if (sessionState.isReady()) {
                            openPage("handleMessage()", sessionState.getListener());
                            logEvent(sessionState.getListener().getMessage());
                            return;
                        }

                        // RETURN_CODE must equal "0" exactly, so a null code counts as a failure
                        // and its MESSAGE, or the default text, goes to logEvent.
                        if (!"0".equals(sessionState.getParam("RETURN_CODE"))) {
                            String returnMessage = sessionState.getParam("MESSAGE");
                            logEvent(returnMessage != null && !returnMessage.trim().isEmpty() ? returnMessage : "Netx360 Mobile is unavailable at this time.Please try again later");
                            return;
                        }

                        String certificateContentString = sessionState.getParam("CERTIFICATE_DATA");

                        // replaceAll treats its first argument as a regex. These marker strings
                        // contain no special characters outside a bracket, so they match literally
                        // and leave only the Base64 body.
                        certificateContentString = certificateContentString.replaceAll("-----BEGIN CERTIFICATE-----", "");
                        certificateContentString = certificateContentString.replaceAll("-----END CERTIFICATE-----", "");

                        // A malformed Base64 body makes decode throw IllegalArgumentException,
                        // which the outer catch passes to reportError.
                        byte[] certificateContentBytes = Base64.decode(certificateContentString, Base64.DEFAULT);

                        String expirydate = sessionState.getParam("EXPIRY_DATE");

                        String exists = sessionState.getParam("PINNING_ENABLED");

                        myPrefs = application.getAppContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                        // The default "" means no expiry has been saved yet. That case selects the
                        // first-save path below.
                        String DetExpirydate = myPrefs.getString("expirydate", "");

                        // Pinning counts as on only when PINNING_ENABLED equals "true"
                        // case-insensitively. A null or other value sets certPin to "FALSE" and
                        // resends the version request without touching the keystore.
                        if (exists == null || !exists.equalsIgnoreCase("true")) {
                            application.setOffline(false);
                            application.getCacheManager().getCache().putString("certPin", "FALSE");

                            ErrorInfo errorInfo = getCurrentPage();
                            Connector connector = createPage("GetVersionsService", errorInfo);

                            if (errorInfo.isError()) {
                                openPage("onCreateView", errorInfo);
                                logEvent(errorInfo.getMessage());
                            }

                            ParamMap requestData = connector.getRequest();

                            // This rebuild repeats the onCreateView request. It does not trim
                            // NEW_TAC_VERSION before sending it.
                            String newTacVersion = lookup("NEW_TAC_VERSION");

                            if (newTacVersion != null && !newTacVersion.equals("")) {
                                requestData.put("TAC_VERSION", newTacVersion);
                            } else {
                                requestData.put("TAC_VERSION", "0");
                            }

                            String userId = lookup("LAST_USER_ID");

                            if (userId != null) {
                                requestData.put("USER_ID", userId);
                            }

                            PackageInfo pinfo = null;

                            try {
                                pinfo = application.getAppContext().getPackageManager().getPackageInfo(application.getAppContext().getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("Exception", "Exception caught", e);
                            }

                            String versionName = null;

                            if (pinfo != null) {
                                versionName = pinfo.versionName;
                            }

                            putValue("CURRENT_APP_VERSION", versionName);
                            requestData.put("APP_VERSION", versionName);

                            requestData.put("APP_NAME", "NetX360AndroidUniversal");
                            requestData.put("DEVICE_CATEGORY", "DROID");
                            requestData.put("DEVICE_MODEL", android.os.Build.MODEL);
                            requestData.put("DEVICE_ID", android.os.Build.ID);
                            requestData.put("DEVICE_OS_VERSION", android.os.Build.VERSION.RELEASE);
                            requestData.put("PLATFORM_CODE", "360AN");

                            requestData.put("APP_VERSION", versionName);

                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
                                dateFormat.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
                                Calendar c = Calendar.getInstance();
                                requestTimeStamp = dateFormat.format(c.getTime());
                                String resourceParam = application.encodeParams(requestData.getMap(), dateFormat.format(c.getTime()));
                                dataIdentifier = application.getResourceText(resourceParam);
                                requestData.put("DATA_IDENTIFIER", dataIdentifier);
                                requestData.put("TIME_STAMP", requestTimeStamp);
                            } catch (Exception e) {
                                Log.e("Exception", "Exception caught", e);
                            }

                            // The new handler is named GetVersionsService, so the reply comes back
                            // to the first branch. If that reply again has error code 10, another
                            // certificate request is sent.
                            ServiceResponseHandler responseHandler = new ServiceResponseHandler("GetVersionsService");

                            connector.disconnect(requestData, responseHandler);
                        } else {
                            application.getCacheManager().getCache().putString("certPin", "TRUE");

                            // First save: with no stored expiry, the server's EXPIRY_DATE is
                            // committed before the certificate is parsed, so it stays stored even
                            // if parsing below throws.
                            if (DetExpirydate != null && DetExpirydate.length() == 0) {
                                myPrefsEditor = myPrefs.edit();
                                myPrefsEditor.putString("expirydate", expirydate);
                                myPrefsEditor.commit();

                                // generateCertificate throws CertificateException on bytes that
                                // are not a valid X.509 certificate, and the outer catch reports
                                // it.
                                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                                X509Certificate caCert;
                                caCert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certificateContentBytes));


                                Date date = caCert.getNotAfter();

                                String expirydateFile = date.toString();

                                Context context = application.getAppContext();

                                // MODE_PRIVATE opens the app-private "newstore" file for
                                // overwriting, so each save replaces the previous keystore.
                                FileOutputStream out = context.openFileOutput("newstore", Context.MODE_PRIVATE);
                                KeyStore storedKeystore;
                                storedKeystore = KeyStore.getInstance("BKS");

                                // load an empty BKS keystore
                                char[] keypwd = new char[0];

                                // Loading with null input creates an empty keystore.
                                // setCertificateEntry would throw KeyStoreException on a keystore
                                // that was never loaded.
                                storedKeystore.load(null, null);

                                String alias = "newprod";

                                // The alias is "newprod" on the first save and "prodexpiry" on
                                // renewal. Because a fresh keystore is written each time, the file
                                // holds only one entry.
                                storedKeystore.setCertificateEntry(alias, caCert);

                                // store the keystore
                                storedKeystore.store(out, keypwd);

                                Certificate certification = storedKeystore.getCertificate("newprod");

                                Date date1 = ((X509Certificate) certification).getNotAfter();

                                String expirydatestore1 = date1.toString();

                                // The stream is closed only after store has written the full
                                // keystore.
                                out.close();

                                // After the keystore is written, the same version request as in
                                // onCreateView is rebuilt and sent.
                                application.setOffline(false);
                                ErrorInfo errorInfo = getCurrentPage();
                                Connector connector = createPage("GetVersionsService", errorInfo);

                                if (errorInfo.isError()) {
                                    openPage("onCreateView", errorInfo);
                                    logEvent(errorInfo.getMessage());
                                }

                                ParamMap requestData = connector.getRequest();

                                String newTacVersion = lookup("NEW_TAC_VERSION");

                                if (newTacVersion != null && !newTacVersion.equals("")) {
                                    requestData.put("TAC_VERSION", newTacVersion);
                                } else {
                                    requestData.put("TAC_VERSION", "0");
                                }

                                String userId = lookup("LAST_USER_ID");

                                if (userId != null) {
                                    requestData.put("USER_ID", userId);
                                }

                                PackageInfo pinfo = null;

                                try {
                                    pinfo = application.getAppContext().getPackageManager().getPackageInfo(application.getAppContext().getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Log.e("Exception", "Exception caught", e);
                                }

                                String versionName = null;

                                if (pinfo != null) {
                                    versionName = pinfo.versionName;
                                }

                                putValue("CURRENT_APP_VERSION", versionName);
                                requestData.put("APP_VERSION", versionName);

                                requestData.put("APP_NAME", "NetX360AndroidUniversal");
                                requestData.put("DEVICE_CATEGORY", "DROID");
                                requestData.put("DEVICE_MODEL", android.os.Build.MODEL);
                                requestData.put("DEVICE_ID", android.os.Build.ID);
                                requestData.put("DEVICE_OS_VERSION", android.os.Build.VERSION.RELEASE);
                                requestData.put("PLATFORM_CODE", "360AN");

                                try {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
                                    dateFormat.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
                                    Calendar c = Calendar.getInstance();
                                    requestTimeStamp = dateFormat.format(c.getTime());
                                    String resourceParam = application.encodeParams(requestData.getMap(), dateFormat.format(c.getTime()));
                                    dataIdentifier = application.getResourceText(resourceParam);
                                    requestData.put("DATA_IDENTIFIER", dataIdentifier);
                                    requestData.put("TIME_STAMP", requestTimeStamp);
                                } catch (Exception e) {
                                    Log.e("Exception", "Exception caught", e);
                                }

                                ServiceResponseHandler responseHandler = new ServiceResponseHandler("GetVersionsService");
                                connector.disconnect(requestData, responseHandler);

                            } else {
                                // Renewal happens only when the stored expiry differs from the
                                // server's. For example, a stored value X with a server value Y
                                // rewrites the keystore, while X with X logs "App Verification
                                // Failed" and sends no version request.
                                if (DetExpirydate != null && !DetExpirydate.equalsIgnoreCase(expirydate)) {
                                    myPrefsEditor = myPrefs.edit();
                                    myPrefsEditor.putString("expirydate", expirydate);
                                    myPrefsEditor.commit();

                                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                                    X509Certificate caCert;
                                    caCert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certificateContentBytes));

                                    Date date = caCert.getNotAfter();

                                    String expirydateFile = date.toString();

                                    Context context = application.getAppContext();

                                    FileOutputStream out = context.openFileOutput("newstore", Context.MODE_PRIVATE);
                                    KeyStore storedKeystore;
                                    storedKeystore = KeyStore.getInstance("BKS");

                                    // load an empty BKS keystore
                                    char[] keypwd = new char[0];

                                    storedKeystore.load(null, null);

                                    String alias = "prodexpiry";

                                    storedKeystore.setCertificateEntry(alias, caCert);

                                    // store the keystore
                                    storedKeystore.store(out, keypwd);

                                    Certificate certification = storedKeystore.getCertificate("prodexpiry");
                                    Date date1 = ((X509Certificate) certification).getNotAfter();
                                    String expirydatestore1 = date1.toString();

                                    out.close();

                                    application.setOffline(false);
                                    ErrorInfo errorInfo = getCurrentPage();
                                    Connector connector = createPage("GetVersionsService", errorInfo);

                                    if (errorInfo.isError()) {
                                        openPage("onCreateView", errorInfo);
                                        logEvent(errorInfo.getMessage());
                                    }

                                    ParamMap requestData = connector.getRequest();

                                    String newTacVersion = lookup("NEW_TAC_VERSION");

                                    if (newTacVersion != null && !newTacVersion.equals("")) {
                                        requestData.put("TAC_VERSION", newTacVersion);
                                    } else {
                                        requestData.put("TAC_VERSION", "0");
                                    }

                                    String userId = lookup("LAST_USER_ID");

                                    if (userId != null) {
                                        requestData.put("USER_ID", userId);
                                    }

                                    PackageInfo pinfo = null;

                                    try {
                                        pinfo = application.getAppContext().getPackageManager().getPackageInfo(application.getAppContext().getPackageName(), 0);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        Log.e("Exception", "Exception caught", e);
                                    }

                                    String versionName = null;

                                    if (pinfo != null) {
                                        versionName = pinfo.versionName;
                                    }

                                    putValue("CURRENT_APP_VERSION", versionName);
                                    requestData.put("APP_VERSION", versionName);

                                    requestData.put("APP_NAME", "NetX360AndroidUniversal");
                                    requestData.put("DEVICE_CATEGORY", "DROID");
                                    requestData.put("DEVICE_MODEL", android.os.Build.MODEL);
                                    requestData.put("DEVICE_ID", android.os.Build.ID);
                                    requestData.put("DEVICE_OS_VERSION", android.os.Build.VERSION.RELEASE);
                                    requestData.put("PLATFORM_CODE", "360AN");

                                    try {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
                                        dateFormat.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
                                        Calendar c = Calendar.getInstance();
                                        requestTimeStamp = dateFormat.format(c.getTime());
                                        String resourceParam = application.encodeParams(requestData.getMap(), dateFormat.format(c.getTime()));
                                        dataIdentifier = application.getResourceText(resourceParam);
                                        requestData.put("DATA_IDENTIFIER", dataIdentifier);
                                        requestData.put("TIME_STAMP", requestTimeStamp);
                                    } catch (Exception e) {
                                        Log.e("Exception", "Exception caught", e);
                                    }

                                    ServiceResponseHandler responseHandler = new ServiceResponseHandler("GetVersionsService");
                                    connector.disconnect(requestData, responseHandler);
                                } else {
                                    // The verification failure ends startup from this branch,
                                    // because no request or routing follows.
                                    application.setOffline(false);
                                    logEvent("App Verification Failed");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

    @Override
    public void onMessage(String messageId) {
        if (messageId.equals("MANDATORY")) {
            startRequest("Application exiting...");
            Uri uriUrl = Uri.parse(storeUrl);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            getActivity().startActivity(launchBrowser);
            reloadPage();
        }
    }

    /**
     * The next screen is chosen in three steps. If the agreement is not accepted, AgreementScreen
     * opens. If AppVersionLogin is "v3", UserIdWebLoginScreen opens. If activeAppVersion is "v1",
     * UserIdScreen opens. Every other value, including "v2", null or an unknown string, opens
     * UserIdNewScreen. The constants are on the left, so a null value just fails the comparison.
     */
    public final void routeToNextScreen() {
        Boolean isAgreementAccepted = hasSavedValue("AGREEMENT_IND");
        String routingScreen;
        // The same ErrorInfo goes to dispatch and is checked afterwards, so a dispatch failure is
        // reported through openPage and logEvent.
        ErrorInfo errorInfo2 = getCurrentPage();
        // AppVersionLogin is read from the activity bundle, not from the lookup used for
        // activeAppVersion.
        String appVersionLogin = ((ScreenController) SplashView.this.activity).getBundle().getString("AppVersionLogin");

        String activeAppVersion = lookup("activeAppVersion");

        if (!isAgreementAccepted) {
            routingScreen = "AgreementScreen";
            dispatch(routingScreen, null, errorInfo2);
        } else {
                    if ("v3".equalsIgnoreCase(appVersionLogin)) {
                        routingScreen = "UserIdWebLoginScreen";
                        dispatch(routingScreen, null, errorInfo2);
                    } else {
                        if ("v1".equalsIgnoreCase(activeAppVersion)) {
                            routingScreen = "UserIdScreen";
                            dispatch(routingScreen, null, errorInfo2);
                        } else if ("v2".equalsIgnoreCase(activeAppVersion)) {
                            routingScreen = "UserIdNewScreen";
                            dispatch(routingScreen, null, errorInfo2);
                        } else {
                            routingScreen = "UserIdNewScreen";
                            dispatch(routingScreen, null, errorInfo2);
                        }
                    }
                }

        if (errorInfo2.isError()) {
            openPage("OnCreateView", errorInfo2);
            logEvent(errorInfo2.message);
        }
    }

    /**
     * Shows a non-cancelable alert whose OK button finishes the activity, and logs a ROOTBEER
     * failure whose detail starts with the reason label. For example, "checkSuExists The
     * application has detected a Rooted device".
     */
    public void showRootedDeviceAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("The application has detected an unauthorized version of Android on this device").setTitle("ALERT");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SplashView.this.activity.finish(); // Close the activity
            }
        });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();

        logFeatureAction("ROOTBEER", rootDetectionResult + " The application has detected a Rooted device", "F", "The application has detected a Rooted device");
    }

    /**
     * The view is inflated with a null parent, so the layout's root parameters are ignored. That
     * is why the minimum size is set here: 90% of the visible frame's width and 20% of its height.
     * A 1080 by 2000 frame gives at least 972 by 400 pixels.
     */
    public View createCustomAlertView() {
        View alertView;

        Rect displayRectangle = new Rect();

        Window window = getActivity().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        alertView = inflater.inflate(R.layout.custom_alert_layout, null);

        alertView.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
        alertView.setMinimumHeight((int)(displayRectangle.height() * 0.2f));
        return alertView;
    }

    /**
     * Shows a non-cancelable dialog with only an UPDATE button handled by PendingRequest, so the
     * user cannot dismiss it and go on to the next screen.
     */
    public void showMessageDialog3(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(message).setTitle("MESSAGE");
        builder.setPositiveButton("UPDATE", new PendingRequest(this));

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }
}
