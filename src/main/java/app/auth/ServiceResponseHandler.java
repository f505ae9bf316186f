/*
 * Processes the replies to the login service calls and to the calls that follow a login, keeping
 * session data in the PageView passed in and starting the next request. The serviceName field
 * picks the branch: handleLoginResponse covers the three login services, and handleMessage covers
 * the recent accounts, recently viewed, alerts registration and automatic subscription replies.
 * After a login reply with return code "0" and type "login", the handler asks for recently viewed
 * items on itself and for recent accounts on a new handler. The recently viewed reply can start
 * alerts registration, and a successful registration starts automatic subscription. Each follow-up
 * that reuses this handler first rewrites serviceName, while the recent accounts call gets its own
 * handler, so each reply lands in its matching branch.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenIntent;

import app.ui.contract.AppContext;
import app.ui.contract.PageView;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.SessionState;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

//
/////////////////////////////////////////////////////////////////////
// ServiceResponseHandler supervises a response from a service.  Primarily, it
// stores the data from a login response in the session store, to help maintain
// the state of the system.  It also logs failures and shows failure message
// dialogs to the user.
/////////////////////////////////////////////////////////////////////
public class ServiceResponseHandler extends Handler
{
    /**
     * Set in handleLoginResponse from the IBD1, OFC1 and IP1 lookups and may stay null when those
     * are missing; autoSubscribe reads labels into local variables of the same names, not these
     * fields.
     */
    public String ibdId;
    public String ofcCode;
    public String ipAddress;
    /**
     * Screen intent taken from getListeners() during login, given USER_ID and DATA extras, and
     * passed to dispatch after the recent accounts reply; a handler made with the constructor
     * alone starts with it null.
     */
    public Mark launchIntent;
    /**
     * Copied from the totalAcc1 lookup during login, and stored as totalAcc only when IBD1, OFC1
     * and IP1 are all present.
     */
    public String totalAccounts = null;
    /**
     * Selects which branch of handleMessage or handleLoginResponse runs for the next reply;
     * fetchRecentlyViewed, registerAlerts and autoSubscribe overwrite it before sending, so after
     * such a send it names that call.
     */
    public String serviceName;
    /**
     * Source of the session reads and writes, the pages shown, the preferences and the connectors
     * used throughout this handler.
     */
    public PageView sessionStore;

    /**
     * serviceName must match one of the names tested in handleMessage or handleLoginResponse; any
     * other name makes both methods do nothing beyond finishPage and the isReady() check.
     */
    public ServiceResponseHandler(PageView sessionStore, String serviceName)
    {
        this.serviceName = serviceName;
        this.sessionStore = sessionStore;
    }

    //
    /////////////////////////////////////////////////////////////////////
    // Handle the service response object of the service calls made after login.
    //
    // @param message the returned service response object to handle
    @Override
    public void handleMessage(Message message)
    {
        try
        {
            // finishPage runs before anything else, on the failure path too and for names that
            // match no branch.
            sessionStore.finishPage();
            SessionState response = (SessionState)message.obj;
            // A true isReady() is handled as a failed call: the ErrorInfo from getListener() is
            // shown through openPage, its message is logged, and nothing is stored.
            if (response.isReady())
            {
                // Error Occured; Popup a error message
                ErrorInfo listener = response.getListener();
                sessionStore.openPage("handleMessage()", listener);
                sessionStore.logEvent(listener.message);
            }
            else if ("recentAccsDataLuceneService".equals(serviceName))
            {
                // recentsRoot is replaced by the stored RECENTS node when one exists, so the
                // ACCOUNT group below is attached to that stored node rather than to the one from
                // getRootNode().
                Node recentsRoot = sessionStore.getRootNode();
                NodeGroup accounts = sessionStore.getHistory();
                ArrayList<Node> recentAccountObjects = new ArrayList<Node>();
                // Check whether the account group already has Recent Accounts Node
                if (sessionStore.findNode("RECENTS") != null)
                    recentsRoot = sessionStore.findNode("RECENTS");

                // The raw cast treats the children of the ENTRIES group as Nodes; a missing
                // ENTRIES group or ACCOUNT_DATA child throws and ends in reportError before
                // anything is stored or dispatched.
                ArrayList<Node> recentRecords = (ArrayList) response.getGroup("ENTRIES").getChildren();
                for (int i = 0; i < recentRecords.size(); i++)
                {
                    Node recentAccObject = recentRecords.get(i);
                    Node acctdata_node = recentAccObject.getChild("ACCOUNT_DATA");
                    // Each record gets a node from its own getRootNode() call, carrying only NAME
                    // (taken from SHORT_NAME) and ACCOUNT_NUMBER.
                    Node acctNode = sessionStore.getRootNode();
                    acctNode.setAttribute("NAME", acctdata_node.getAttribute("SHORT_NAME"));
                    acctNode.setAttribute("ACCOUNT_NUMBER", acctdata_node.getAttribute("ACCOUNT_NUMBER"));
                    recentAccountObjects.add(acctNode);
                }
                //add nodes to account group
                for (int i = 0; accounts != null && i < recentAccountObjects.size(); i++)
                    accounts.addChild(recentAccountObjects.get(i));
                // With no history group the new nodes are neither added nor stored under RECENTS,
                // yet the screen dispatch below still happens; otherwise the group, with the new
                // nodes added, becomes the ACCOUNT group of RECENTS.
                if (accounts != null)
                {
                    recentsRoot.putGroup("ACCOUNT", accounts);
                    sessionStore.putNode("RECENTS", recentsRoot);
                }
                // The four codes are compared ignoring case, so "act" or "PRO" opens
                // AccountsScreen, while a null label or any other value such as "Home" opens
                // DashBoardScreen; both receive launchIntent and the current page.
                String lsName = sessionStore.getLabel("LANDING_SCREEN_NAME");

                if (lsName != null && (lsName.equalsIgnoreCase("Pro") || lsName.equalsIgnoreCase("Act") ||
                                       lsName.equalsIgnoreCase("Tra") || lsName.equalsIgnoreCase("Wrk")))
                    sessionStore.dispatch("AccountsScreen", launchIntent, sessionStore.getCurrentPage());
                else
                    sessionStore.dispatch("DashBoardScreen", launchIntent, sessionStore.getCurrentPage());
            }
            else if ("recentlyViewedService".equals(serviceName))
            {
                sessionStore.getRootNode();
                Node lookupHistoryNode = response.getNode("LOOKUP_HISTORY_MAP");
                // RECENTS is set to the whole LOOKUP_HISTORY_MAP node of the reply; a reply
                // without it passes whatever getNode returns straight to putNode.
                sessionStore.putNode("RECENTS", lookupHistoryNode);
                //Check the push enabled enabled flag and make GCM registration service call
                String enableNotificationFlag = sessionStore.getLabel("enableNotification");
                // Only the text "true", in any case, starts registerAlerts; a null or other label
                // ends the chain here.
                if (enableNotificationFlag != null && enableNotificationFlag.equalsIgnoreCase("true"))
                    registerAlerts();
            }
            else if ("alertsRegistrationService".equals(serviceName))
            {
                Node rootNode = sessionStore.getRootNode();
                Node resultNode = response.getNode("RESULTS");
                String errorCode     = resultNode.getAttribute("ERROR_CODE");
                String message1      = resultNode.getAttribute("MESSAGE");
                // Only a FAILURE attribute equal to "false", ignoring case, leads on to
                // autoSubscribe; a missing RESULTS node or FAILURE attribute throws and is
                // reported through reportError.
                String failureValue  = resultNode.getAttribute("FAILURE");
                //Make the Auto Subscription service call when the registration did not fail
                if (failureValue.equalsIgnoreCase("false"))
                {
                    System.out.print("ENTERING AUTO SUBSCRIBE METHOD");
                    autoSubscribe();
                }
            }
            else if("automaticSubscription".equals(serviceName))
            {
                // Last link of the chain: the reply is read, but nothing is stored, shown or sent
                // from it.
                Node rootNode = sessionStore.getRootNode();
                Node resultNode = response.getNode("RESULTS");
                String errorCode     = resultNode.getAttribute("ERROR_CODE");
                String message1      = resultNode.getAttribute("MESSAGE");
                String failureValue  = resultNode.getAttribute("FAILURE");
                failureValue.equalsIgnoreCase("false");
            }
        }
        catch(Exception e)
        {
            // Catches any exception from the branches, such as a message.obj that is not a
            // SessionState or a missing node, and hands it to reportError under the
            // handleMessage() tag; values stored before the throw stay set.
            sessionStore.reportError("handleMessage()", e);
        }
    }

    /**
     * Sends the automatic subscription request on this handler once alerts registration reported
     * no failure; its reply reaches the automaticSubscription branch of handleMessage.
     */
    public void autoSubscribe()
    {
        System.out.print("INSIDE AUTO SUBSCRIBE METHOD");
        ErrorInfo errorInfo = sessionStore.getCurrentPage();
        Connector connector = sessionStore.createPage("AutomaticSubscription", errorInfo);
        // createPage reports trouble through the ErrorInfo it was given, so the flag is checked
        // after the call; when it is set, the error is shown and logged and no request is sent.
        if (errorInfo.isError())
        {
            sessionStore.openPage("onClick()", errorInfo);
            sessionStore.logEvent(errorInfo.message);
            return;
        }
        ParamMap request = connector.getRequest();
        request.rootName = "POST";

        // All request values come from session labels read at call time, not from the fields set
        // during login.
        String _USER_ID = sessionStore.getLabel("USER_ID");
        String _SESSION_ID = sessionStore.getLabel("SESSION_ID");
        String ibdId = sessionStore.getLabel("IBD");
        String ofcCode = sessionStore.getLabel("OFC");
        String ipAddress = sessionStore.getLabel("IP");

        request.map.put("USER_ID", _USER_ID);
        request.map.put("SESSION_ID", _SESSION_ID);

        // Three labels joined with hyphens: IBD "123", OFC "ALL" and IP "ALL" give "123-ALL-ALL";
        // a missing label shows up as the text "null".
        String ibdOfcIp = ibdId + "-" + ofcCode + "-" + ipAddress;

        request.map.put("IBDOFCIP", ibdOfcIp);
        request.map.put("IBD_ID", ibdId );
        request.map.put("PRODUCT_CODE", "NXP");
        request.map.put("DEVICE_CATEGORY", "AND");

        // The "Verifying..." node is removed before the request goes out, as in the other senders
        // here.
        sessionStore.removeNode("Verifying...");
        // Must be set before connect so the reply, delivered to this handler, takes the
        // automaticSubscription branch.
        serviceName = "automaticSubscription";
        connector.connect(request, this);
    }

    //
    /////////////////////////////////////////////////////////////////////
    // Store the session data given by a login service response.
    //
    // @param response the response from a login service call
    public void handleLoginResponse(SessionState response)
    {
        try
        {
            // Same opening steps as handleMessage: finishPage first, then the isReady() failure
            // path.
            sessionStore.finishPage();
            if (response.isReady())
            {
                // Error Occured; Popup a error message
                ErrorInfo listener = response.getListener();
                sessionStore.openPage("handleMessage()", listener);
                sessionStore.logEvent(listener.message);
            }
            else if ("ValidateUserService".equals(serviceName) || "ValidateSecAuthService".equals(serviceName) || "GetUserProfileService".equals(serviceName))
            {
                // RETURN_CODE is compared with "0" as text; a null code throws and ends in
                // reportError, while any other value, such as "5", takes the failure branch below.
                String returnCode = response.getParam("RETURN_CODE");
                String sMessage = response.getParam("MESSAGE");
                ErrorInfo pageInfo = sessionStore.getCurrentPage();
                if (returnCode.equals("0"))
                {
                    //Valid Response
                    String _sType = response.getType();
                    // A successful reply whose type is not "login", ignoring case, stores nothing
                    // and starts no follow-up call.
                    if (_sType.equalsIgnoreCase("login"))
                    {
                        //Login Service Response
                        if ("ValidateSecAuthService".equals(serviceName) || "GetUserProfileService".equals(serviceName))
                        {
                            // REMEMBER_DEVICE_SWITCH becomes "Y" when isBusy() is true and "N"
                            // otherwise; this step and the cookie handling below run only for
                            // ValidateSecAuthService and GetUserProfileService.
                            if (sessionStore.isBusy())
                                sessionStore.setEntry("REMEMBER_DEVICE_SWITCH", "Y");
                            else
                                sessionStore.setEntry("REMEMBER_DEVICE_SWITCH", "N");
                            String nxmlogid = response.getParam("SESSION_ID");
                            // NXMLOGID is cached for HttpRequester's header only when the reply carries a
                            // SESSION_ID.
                            if (nxmlogid != null)
                            {
                                AppContext app2 = (AppContext)sessionStore.getController().getActivity().getApplication();
                                app2.getCacheManager().getCache().putString("NXMLOGID", nxmlogid);
                            }
                            // A non-null SA_COOKIE is kept both as a session entry and, prefixed
                            // with "SACookie=", through setFlag on the application context.
                            String sKey = response.getParam("SA_COOKIE");
                            if (sKey != null)
                            {
                                sessionStore.setEntry("SA_COOKIE", sKey);
                                AppContext myApp = (AppContext)sessionStore.getController().getActivity().getApplication();
                                myApp.setFlag("SACookie=" + sKey, false);
                            }
                        }
                        String first_name = response.getParam("FIRST_NAME");
                        String last_name  = response.getParam("LAST_NAME");
                        String last_login  = response.getParam("LAST_LOGIN");
                        String corr_number  = response.getParam("CORR_NUM");
                        String ofcNumber  = response.getParam("OFC_NUM");
                        String rrNumber  = response.getParam("RR_NUM");
                        String ibd_ind = response.getParam("IBD_IND");
                        String ofc_ind = response.getParam("OFC_IND");
                        String rr_ind = response.getParam("RR_IND");
                        String effTotalAmount = response.getParam("NO_OF_ACCOUNTS");
                        String serverCameraType = response.getParam("CAMERA_TYPE");
                        String toggleSwitchEnabled = response.getParam("TOGGLE_SWITCH");
                        //setting shared preference
                        SharedPreferences sharedPreferences =  sessionStore.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        // cameraType and toggleSwitchEnabled go to the private MyPrefs preferences
                        // with apply(), which returns before the write reaches disk; the same
                        // values are also set as session entries below.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        //setting flags based on response from server
                        editor.putString("cameraType", serverCameraType);
                        editor.putString("toggleSwitchEnabled", toggleSwitchEnabled);
                        editor.apply();
                        Log.d("type", serverCameraType +" "+ toggleSwitchEnabled);
                        sessionStore.putValue("home_ibd", corr_number);
                        sessionStore.setEntry("cameraType", serverCameraType);
                        sessionStore.setEntry("toggleSwitchEnabled", toggleSwitchEnabled);
                        // clientEntitlements collects the client flags under camelCase attribute
                        // names, each holding the raw text of its response parameter, possibly
                        // null.
                        ResultMap	clientEntitlements = new ResultMap();
                        String enableTrading = response.getParam("ENABLE_TRADING");
                        String wirelessTrading = response.getParam("WIRELESS_TRADING");
                        String equityTrading = response.getParam("EQUITY_TRADING");
                        String mfBuyTrading = response.getParam("MF_BUY_TRADING");
                        String mfRedeemTrading = response.getParam("MF_REDEEM_TRADING");
                        String mfExchangeTrading = response.getParam("MF_EXCHANGE_TRADING");
                        String enablenNotes = response.getParam("ENABLE_ADD_NOTE");
                        String enablenRDC = response.getParam("ENABLE_RDC");
                        String onRDC = response.getParam("ON_RDC");
                        String rdcErrorMessage = response.getParam("RDC_ERROR_MESSAGE");
                        String enableCheckRequest = response.getParam("ENABLE_CHECK_REQUEST");
                        String enableACHRequest = response.getParam("ENABLE_ACH_REQUEST");
                        String enablenMGP = response.getParam("ENABLE_MGP");
                        String enablenSF = response.getParam("ENABLE_SF");
                        String enableRedTail = response.getParam("ENABLE_REDTAIL");
                        String mfDeliver = response.getParam("MF_DELIVER");
                        String mSharing = response.getParam("M_SHARING");
                        String enableImgupload = response.getParam("ENABLE_IMG_UPLOAD");
                        String StopOrderDisclosureInd = response.getParam("STOP_ORDER_DISCLOSURE_IND");
                        String enableStreamlineRCD = response.getParam("ENABLE_STREAMLINE_RCD");
                        clientEntitlements.setAttribute("enableTrading", enableTrading);
                        clientEntitlements.setAttribute("wirelessTrading", wirelessTrading);
                        clientEntitlements.setAttribute("equityTrading", equityTrading);
                        clientEntitlements.setAttribute("mfBuyTrading", mfBuyTrading);
                        clientEntitlements.setAttribute("mfRedeemTrading", mfRedeemTrading);
                        clientEntitlements.setAttribute("mfExchangeTrading", mfExchangeTrading);
                        clientEntitlements.setAttribute("enablenNotes", enablenNotes);
                        clientEntitlements.setAttribute("enablenRDC", enablenRDC);
                        clientEntitlements.setAttribute("onRDC", onRDC);
                        clientEntitlements.setAttribute("rdcErrorMessage", rdcErrorMessage);
                        clientEntitlements.setAttribute("enableCheckRequest", enableCheckRequest);
                        clientEntitlements.setAttribute("enableAchRequest", enableACHRequest);
                        clientEntitlements.setAttribute("enablenMGP", enablenMGP);
                        clientEntitlements.setAttribute("enablenSF", enablenSF);
                        clientEntitlements.setAttribute("enableRedTail", enableRedTail);
                        clientEntitlements.setAttribute("mfDeliver", mfDeliver);
                        clientEntitlements.setAttribute("mSharing", mSharing);
                        clientEntitlements.setAttribute("enableImgupload", enableImgupload);
                        clientEntitlements.setAttribute("StopOrderDisclosureInd", StopOrderDisclosureInd);
                        clientEntitlements.setAttribute("enableStreamlineRCD", enableStreamlineRCD);
                        String pcfnSwitches = response.getParam("PCFN_FLAG");

                        if (pcfnSwitches != null)
                        {
                            // Every key of the PCFN_FLAG JSON object becomes one more attribute
                            // with its string value; text that is not a JSON object throws
                            // JSONException, so the remaining login storage and the follow-up
                            // calls are skipped and the error goes to reportError.
                            JSONObject json = new JSONObject(pcfnSwitches);
                            Iterator<String> keys = json.keys();
                            while (keys.hasNext())
                            {
                                String key = keys.next();
                                String value = json.getString(key);
                                clientEntitlements.setAttribute(key, value);
                            }
                        }
                        // Stored only after the PCFN keys are merged, so the node under
                        // MyClientEntitlement carries both sets of attributes.
                        sessionStore.putNode("MyClientEntitlement", clientEntitlements);
                        // Three practice-level flags go to a separate node stored under
                        // MyPracticeEntitlement.
                        ResultMap	practiceEntitlements = new ResultMap();
                        String allAccountSummaryView = response.getParam("ALL_ACCOUNT_COMM_SUMMARY_VIEW");
                        String enableProposals = response.getParam("ENABLE_PROPOSALS");
                        String ifaEntitlement = response.getParam("IFA_ENTITLEMENT");
                        practiceEntitlements.setAttribute("allAccountCommSummaryView", allAccountSummaryView);
                        practiceEntitlements.setAttribute("enableProposals", enableProposals);
                        practiceEntitlements.setAttribute("ifaEntitlement", ifaEntitlement);
                        sessionStore.putNode("MyPracticeEntitlement", practiceEntitlements);
                        String enableElasticSearch = response.getParam("ELASTIC_SEARCH");
                        sessionStore.putValue("ELASTIC_SEARCH", enableElasticSearch);
                        // String concatenation turns a missing part into the text "null":
                        // FIRST_NAME "Ann" with no LAST_NAME gives "Ann null".
                        String full_name = first_name + " " + last_name;
                        sessionStore.putValue("CLIENT_NAME", full_name);
                        sessionStore.putValue("firstName", first_name);
                        sessionStore.putValue("lastName", last_name);
                        sessionStore.putValue("LAST_LOGIN", last_login);
                        sessionStore.putValue("PASSWORD", response.getParam("PASSWORD"));
                        sessionStore.putValue("CORR_NUM", corr_number);
                        // Values cached under IBD1, OFC1, IP1 and totalAcc1 are used only when the
                        // first three are all non-null; otherwise IBD falls back to CORR_NUM, OFC
                        // and IP to "ALL", and totalAcc to NO_OF_ACCOUNTS. For example, IBD1 "123"
                        // and OFC1 "9" with no IP1 give IBD = CORR_NUM, OFC "ALL" and IP "ALL".
                        ibdId = sessionStore.lookup("IBD1");
                        ofcCode = sessionStore.lookup("OFC1");
                        ipAddress = sessionStore.lookup("IP1");
                        totalAccounts = sessionStore.lookup("totalAcc1");
                        if (ibdId != null && ofcCode != null && ipAddress != null)
                        {
                            sessionStore.putValue("IBD", ibdId);
                            sessionStore.putValue("OFC", ofcCode);
                            sessionStore.putValue("IP", ipAddress);
                            sessionStore.putValue("totalAcc", totalAccounts);
                        }
                        else
                        {
                            sessionStore.putValue("IBD", corr_number);
                            sessionStore.putValue("OFC", "ALL");
                            sessionStore.putValue("IP", "ALL");
                            sessionStore.putValue("totalAcc", effTotalAmount);
                        }
                        sessionStore.putValue("IBD_IND", ibd_ind);
                        sessionStore.putValue("OFC_IND", ofc_ind);
                        sessionStore.putValue("RR_IND", rr_ind);
                        String enableCheckRcdDateStr = response.getParam("ENABLE_CHECK_RECEIVED_DATE");
                        sessionStore.putValue("ENABLE_CHECK_RECEIVED_DATE", enableCheckRcdDateStr);
                        String enableStreamlineRcd = response.getParam("ENABLE_STREAMLINE_RCD");
                        sessionStore.putValue("ENABLE_STREAMLINE_RCD", enableStreamlineRcd);
                        Node DataToSend = sessionStore.getRootNode();
                        DataToSend.setAttribute("FIRST_NAME", first_name);
                        DataToSend.setAttribute("LAST_NAME", last_name);
                        // The object from getListeners() is cast to ScreenIntent for the extras,
                        // and any other type throws ClassCastException, which is caught below;
                        // DATA is the node holding only FIRST_NAME and LAST_NAME.
                        launchIntent = sessionStore.getListeners();
                        ((ScreenIntent) launchIntent).putExtra("USER_ID", sessionStore.getLabel("USER_ID"));
                        ((ScreenIntent) launchIntent).putExtra("DATA", DataToSend);

                        //almost done with login, now lets enable any features that this user has been entitled for.
                        Node node = sessionStore.getRootNode();

                        // ENTITLEMENTS gets its own node with just these two flags, separate from
                        // the entitlement nodes stored above.
                        node.setAttribute("ENABLE_ADD_NOTE", response.getParam("ENABLE_ADD_NOTE"));
                        node.setAttribute("WORKCORNER_ENTITLEMENT", response.getParam("WORKCORNER_ENTITLEMENT"));

                        sessionStore.putNode("ENTITLEMENTS", node);

                        String lastAccessedAcctNo    = sessionStore.getLabel("LAST_ACCESSED_ACCT");
                        String lastAccessedShortName = sessionStore.getLabel("LAST_ACCESSED_SNAME");
                        // The last accessed account number and short name are copied only when
                        // non-null and non-blank after trimming, so a blank label leaves
                        // accountNumber and ShortName untouched.
                        if( lastAccessedAcctNo != null && !lastAccessedAcctNo.trim().equals(""))
                            sessionStore.putValue("accountNumber", lastAccessedAcctNo);
                        if( lastAccessedShortName != null && !lastAccessedShortName.trim().equals(""))
                            sessionStore.putValue("ShortName", lastAccessedShortName);
                        sessionStore.putValue("LoggedIn", "true");
                        String sessionid = response.getParam("SESSION_ID");
                        sessionStore.putValue("SESSION_ID", sessionid);
                        if ("GetUserProfileService".equals(serviceName))
                        {
                            //set additional entries in sessionStore
                            sessionStore.setEntry("SSO_MODE_LOGIN",  response.getParam("IS_SSO"));
                            sessionStore.setEntry("SSO_SOURCE", response.getParam("SSO_IBD_NAME"));
                            // For the profile service the CORR_NUM, IBD and USER_ID entries take
                            // the SSO values, all set before the follow-up calls below start.
                            sessionStore.setEntry("CORR_NUM", response.getParam("SSO_INTRODUCING_FIRM"));
                            sessionStore.setEntry("IBD", response.getParam("SSO_INTRODUCING_FIRM"));
                            sessionStore.setEntry("LAST_USER_ID", response.getParam("SSO_USER_ID"));
                            sessionStore.setEntry("USER_ID", response.getParam("SSO_USER_ID"));
                            sessionStore.putValue("USER_ID", response.getParam("SSO_USER_ID"));
                        }
                        // The login is done: the second-factor dialogs that led here close.
                        sessionStore.closeAll();
                        // Recently viewed goes first: it reuses this handler and rewrites
                        // serviceName, which then no longer names a login service, while recent
                        // accounts gets its own handler, so its reply does not depend on that
                        // field.
                        fetchRecentlyViewed();
                        fetchRecentAccounts();
                    }
                }
                else
                {
                    //Invalid Response
                    pageInfo.setFailure();
                    // The failure text names both values, e.g. code "5" with message "Locked"
                    // gives "Received returnCode:5 with message:Locked"; only sMessage is logged.
                    pageInfo.message = "Received returnCode:" + returnCode + " with message:" + sMessage;
                    sessionStore.openPage("handleMessage()", pageInfo);
                    sessionStore.logEvent(sMessage);
                }
            }
        }
        catch(Exception e)
        {
            // Any exception in the login storage, including JSON or cast errors, is reported here;
            // values stored before it stay set.
            sessionStore.reportError("handleMessage()", e);
        }
    }

    /**
     * Asks for the recent accounts through a new handler named recentAccsDataLuceneService,
     * leaving this handler's serviceName unchanged.
     */
    public void fetchRecentAccounts()
    {
        ErrorInfo errorInfo = sessionStore.getCurrentPage();
        Connector connector = sessionStore.createPage("GetRecentAccsDataLucene", errorInfo);
        if (errorInfo.isError())
        {
            sessionStore.openPage("onClick()", errorInfo);
            sessionStore.logEvent(errorInfo.message);
            return;
        }
        ParamMap request = connector.getRequest();
        String userId  = sessionStore.getLabel("USER_ID");
        request.map.put("USER_ID", userId);
        // Query built from the USER_ID and CORR_NUM labels: user "u1" and CORR_NUM "123" give
        // "ACCSSDDATA_SEARCH{usrId:u1;corrNum:123;dmnName:ACCOUNT}".
        String fielded_query_strings = "ACCSSDDATA_SEARCH{usrId:"+userId+";corrNum:"+sessionStore.getLabel("CORR_NUM")+";dmnName:ACCOUNT}";
        request.map.put("FIELDED_QUERY_STRINGS", fielded_query_strings );
        sessionStore.removeNode("Verifying...");
        // The reply goes to a separate handler that shares only sessionStore with this one.
        connector.disconnect(request, new ServiceResponseHandler(sessionStore, "recentAccsDataLuceneService"));
    }

    /**
     * Requests the recently viewed history and routes the reply back to this handler under
     * recentlyViewedService.
     */
    public void fetchRecentlyViewed()
    {
        ErrorInfo errorInfo = sessionStore.getCurrentPage();
        Connector connector = sessionStore.createPage("GetRecentlyViewed", errorInfo);
        if (errorInfo.isError())
        {
            sessionStore.openPage("onClick()", errorInfo);
            sessionStore.logEvent(errorInfo.message);
            return;
        }
        ParamMap request = connector.getRequest();
        JSONObject json = null;
        try
        {
            // The request is a one-element JSON array sent as text, e.g.
            // [{"historyType":"ALL","dataItemRequested":"20","sortOrder":"MOST_RECENT"}], with the
            // count sent as the string "20" and the keys in the order JSONObject produces.
            json = new JSONObject();
            json.put("historyType", "ALL");
            json.put("dataItemRequested", "20");
            json.put("sortOrder", "MOST_RECENT");
            String lookupRequest="["+json.toString()+"]";
            request.map.put("JSON_STRING",lookupRequest);
            sessionStore.removeNode("Verifying...");
            // serviceName changes only after the JSON is built, so a JSON failure leaves it as it
            // was and reports the error without sending.
            serviceName = "recentlyViewedService";
            connector.disconnect(request, this);
        }
        catch (Exception e)
        {
            sessionStore.reportError("handleMessage()", e);
        }
    }

    /**
     * Registers the device for alerts with the push token from the TOKEN label plus device details
     * from android.os.Build.
     */
    public void registerAlerts()
    {
        ErrorInfo errorInfo = sessionStore.getCurrentPage();
        Connector connector = sessionStore.createPage("AlertsRegistrationService", errorInfo);
        if (errorInfo.isError())
        {
            sessionStore.openPage("onClick()", errorInfo);
            sessionStore.logEvent(errorInfo.message);
            return;
        }
        ParamMap request = connector.getRequest();
        request.rootName = "POST";
        String _USER_ID = sessionStore.getLabel("USER_ID");
        String gcmToken = sessionStore.getLabel("TOKEN");
        String appName          = "Netx360Universal";
        // RELEASE is the OS version string, and MODEL is sent both as DEVICE_NAME and as
        // DEVICE_MODEL.
        String deviceOSVer= Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String _SESSION_ID = sessionStore.getLabel("SESSION_ID");
        request.map.put("USER_ID", _USER_ID);
        String ibdId = sessionStore.getLabel("IBD");
        request.map.put("IBD_ID", ibdId );
        request.map.put("PRODUCT_CODE", "NXP");
        request.map.put("SITE_ID", "NT123456");
        request.map.put("GCM_TOKEN", gcmToken);
        request.map.put("REG_STATUS", "ON");
        request.map.put("SESSION_ID", _SESSION_ID);
        request.map.put("DEVICE_CATEGORY", "AND");
        request.map.put("DEVICE_NAME", deviceModel );
        String deviceType= Build.TYPE;
        request.map.put("DEVICE_TYPE", deviceType );
        String deviceManufacture= Build.MANUFACTURER;
        request.map.put("DEVICE_MANF", deviceManufacture );
        String deviceBrand= Build.BRAND;
        request.map.put("DEVICE_BRAND", deviceBrand );
        request.map.put("DEVICE_MODEL", deviceModel );
        request.map.put("DEVICE_OS_VERSION", deviceOSVer );
        request.map.put("APP_NAME", appName);
        sessionStore.removeNode("Verifying...");
        // serviceName switches even when nothing is sent; with a null TOKEN the method returns
        // without connecting, so no reply arrives and the chain stops before autoSubscribe.
        serviceName = "alertsRegistrationService";
        if(gcmToken !=null)
            connector.connect(request, this);
    }
}
