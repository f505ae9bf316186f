/*
 * STAND-IN for the real backend of the app (see StubServer): the login part's services, answered from
 * stubs/server/data (app-versions, domains, advisors, login-security, login-recents, login-documents)
 * and computed from each request.
 */
package stub;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GetVersionsService, GetCertDetails, LogoutService and FeatureLog; the terms and privacy texts; the
 * three logins (v1 user id, device check and password; v2 password then device check; v3 web page),
 * forgot password, change of an expired password, and what the app asks for right after login.
 */
public final class LoginHandlers {
    /** What FeatureLog received, oldest first: the session's USER_ID (or null) and the fields. */
    public static final List<Map<String, String>> FEATURE_LOG = new ArrayList<>();
    /** The codes "sent" to advisors (their phone or mailbox), oldest first: USER_ID, CONTACT, CODE. */
    public static final List<Map<String, String>> OUTBOX = new ArrayList<>();
    /** What the login services received, oldest first: SERVICE, the session's USER_ID and the fields. */
    public static final List<Map<String, String>> RECEIVED = new ArrayList<>();
    /** A login in progress, per session cookie (before the session belongs to a user). */
    static final Map<String, Flow> FLOWS = new ConcurrentHashMap<>();
    /** Passwords changed through the stub (the login's recovery, Settings' change): USER_ID (lower case) to password. */
    public static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** Security setup saved through the stub (NetxPostSecuritySetup): USER_ID to the advisors fields it changed. */
    static final Map<String, Map<String, String>> SETUP = new ConcurrentHashMap<>();
    /** The cookie the security setup pages are sent with (the app passes on only this one): the session id. */
    static final String AUTH_COOKIE = "netx.esf.AuthenticationService";
    /** Remembered devices (Settings' Remember this device): the SACookie value to USER_ID. */
    public static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private LoginHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/versions.do", LoginHandlers::versions);
        StubServer.route("/mobile/certdetails.do", LoginHandlers::certDetails);
        StubServer.route("/mobile/logout.do", LoginHandlers::logout);
        StubServer.route("/mobile/featurelog.do", LoginHandlers::featureLog);
        StubServer.route("/mobile/agreement.do", r -> document(r, "GetAgreementResponse", "AGREEMENT", "DATA"));
        StubServer.route("/mobile/privacypolicy.do", r -> document(r, "GetPrivacyPolicyResponse", "PRIVACY", "DATA"));
        StubServer.route("/mobile/cookiepolicy.do", r -> document(r, "GetEUCookiePolicyResponse", "COOKIES", "POLICY_URL"));
        StubServer.route("/mobile/validateuserid.do", LoginHandlers::validateUserId);
        StubServer.route("/mobile/validatesecanswer.do", LoginHandlers::validateSecAnswer);
        StubServer.route("/mobile/requestivc.do", LoginHandlers::requestIvc);
        StubServer.route("/mobile/validateivc.do", LoginHandlers::validateIvc);
        StubServer.route("/mobile/login.do", LoginHandlers::validateUser);
        StubServer.route("/mobile/requestotp.do", LoginHandlers::requestOtp);
        StubServer.route("/mobile/validatesecauth.do", LoginHandlers::validateSecAuth);
        StubServer.route("/mobile/ibdappversions.do", LoginHandlers::ibdAppVersions);
        StubServer.route("/mobile/userprofile.do", LoginHandlers::userProfile);
        StubServer.route("/mobile/validateuserpin.do", LoginHandlers::validateUserPin);
        StubServer.route("/mobile/forgotsecauth.do", LoginHandlers::forgotSecAuth);
        StubServer.route("/mobile/forgotpassword.do", LoginHandlers::forgotPassword);
        StubServer.route("/mobile/recentlyviewed.do", LoginHandlers::recentlyViewed);
        StubServer.route("/mobile/recentaccounts.do", LoginHandlers::recentAccounts);
        StubServer.route("/mobile/alertsregistration.do", r -> results(r, "AlertsRegistrationResponse", "GCM_TOKEN"));
        StubServer.route("/mobile/autosubscription.do", r -> results(r, "AutomaticSubscriptionResponse", "IBDOFCIP"));
        StubServer.route("/nxpsa/NetxPostSecuritySetup.do", LoginHandlers::securitySetup);
        StubServer.route("/", LoginHandlers::webLogin);
    }

    /** Forgets every login in progress, sent code, changed password, remembered device and session. */
    public static synchronized void reset() {
        FLOWS.clear();
        PASSWORDS.clear();
        SETUP.clear();
        DEVICES.clear();
        StubServer.SESSIONS.clear();
        synchronized (OUTBOX) {
            OUTBOX.clear();
        }
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }

    /** The last code sent to an advisor, or null. */
    public static String lastCode(String userId) {
        synchronized (OUTBOX) {
            for (int i = OUTBOX.size() - 1; i >= 0; i--) {
                if (OUTBOX.get(i).get("USER_ID").equalsIgnoreCase(userId)) {
                    return OUTBOX.get(i).get("CODE");
                }
            }
        }
        return null;
    }

    /** The fields of the last request a login service received, or null. */
    public static Map<String, String> lastReceived(String service) {
        synchronized (RECEIVED) {
            for (int i = RECEIVED.size() - 1; i >= 0; i--) {
                if (service.equals(RECEIVED.get(i).get("SERVICE"))) {
                    return RECEIVED.get(i);
                }
            }
        }
        return null;
    }

    /** A login in progress: whose it is, what was asked and whether the device check passed. */
    static final class Flow {
        String user;
        boolean forgot;
        boolean verified;
        boolean remember;
        String code;
        int question = 1;
        int failures;
    }

    /** The terms, privacy statement or cookie-policy page (login-documents). */
    static StubReply document(StubRequest request, String root, String name, String field) throws Exception {
        record(request, root);
        Map<String, String> document = StubData.row("login-documents", "DOCUMENT", name);
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", "0");
        reply.put("MESSAGE", "");
        reply.put(field, document.get("HTML"));
        if (!document.get("VERSION").isEmpty()) {
            reply.put("TAC_VERSION", document.get("VERSION"));
        }
        return StubReply.xml(root, reply);
    }

    /**
     * v1 login, first step: a known, unlocked advisor gets a new flow; a remembered device (SACookie)
     * needs no check (AUTH_TYPE NONE), else V1_CHECK says SA (the first question) or IVC (contacts).
     */
    static StubReply validateUserId(StubRequest request) throws Exception {
        record(request, "ValidateUserIdService");
        Map<String, String> advisor = advisor(request.field("USER_ID"));
        if (advisor == null) {
            return status("saInfo", "1", "The User ID you entered is not recognized.");
        }
        if ("LOCKED".equals(advisor.get("STATUS"))) {
            return status("saInfo", "3", "Your account is locked. Please contact your help desk.");
        }
        String session = UUID.randomUUID().toString();
        Flow flow = new Flow();
        flow.user = advisor.get("USER_ID");
        FLOWS.put(session, flow);
        Map<String, Object> reply = ok();
        reply.put("USER_ID", flow.user);
        if (flow.user.equals(DEVICES.get(request.cookies.getOrDefault("SACookie", "")))) {
            flow.verified = true;
            reply.put("AUTH_TYPE", "NONE");
        } else if ("SA".equals(security(flow.user).get("V1_CHECK"))) {
            reply.put("AUTH_TYPE", "SA");
            reply.put("SECURITY_QUESTION", advisor.get("QUESTION_1"));
        } else {
            reply.put("AUTH_TYPE", "IVC");
            reply.putAll(contacts(advisor));
        }
        return StubReply.xml("saInfo", reply).cookie(StubData.SESSION_COOKIE + "=" + session + "; Path=/");
    }

    /** v1 security question: the answer to the question asked; a wrong one is asked the next question. */
    static StubReply validateSecAnswer(StubRequest request) throws Exception {
        record(request, "ValidateSecAnswerService");
        Flow flow = flow(request);
        if (flow == null) {
            return status("ValidateSecAnswerResponse", "1", "Please start again with your User ID.");
        }
        Map<String, String> advisor = advisor(flow.user);
        if (!advisor.get("ANSWER_" + flow.question).equalsIgnoreCase(String.valueOf(request.field("SECURITY_ANSWER")).trim())) {
            flow.question = flow.question % 3 + 1;
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("RETURN_CODE", "1");
            reply.put("MESSAGE", "The answer you entered is incorrect.");
            reply.put("SECURITY_QUESTION", advisor.get("QUESTION_" + flow.question));
            return StubReply.xml("ValidateSecAnswerResponse", reply);
        }
        flow.verified = true;
        Map<String, Object> reply = ok();
        reply.put("USER_ID", flow.user);
        reply.put("SA_SETUP_STATUS", "Y");
        return StubReply.xml("ValidateSecAnswerResponse", reply);
    }

    /** v1 Identity Verification Code: sent to the user's contact of the given CONTACT_METHOD. */
    static StubReply requestIvc(StubRequest request) throws Exception {
        record(request, "RequestOTP");
        Flow flow = flow(request);
        if (flow == null || !flow.user.equalsIgnoreCase(request.field("USER_ID"))) {
            return status("RequestOTPResponse", "1", "Please start again with your User ID.");
        }
        String contact = contactOf(advisor(flow.user), request.field("CONTACT_METHOD"));
        if (contact == null) {
            return status("RequestOTPResponse", "1", "Please choose where to send the code.");
        }
        send(flow, contact);
        return status("RequestOTPResponse", "0", "A code was sent to " + contact + ".");
    }

    /** v1 Identity Verification Code check. */
    static StubReply validateIvc(StubRequest request) {
        record(request, "ValidateOTP");
        Flow flow = flow(request);
        if (flow == null || flow.code == null || !flow.code.equals(request.field("PASS_CODE"))) {
            return status("ValidateOTPResponse", "1", "The code you entered is incorrect.");
        }
        flow.verified = true;
        Map<String, Object> reply = ok();
        reply.put("SA_SETUP", "Y");
        return StubReply.xml("ValidateOTPResponse", reply);
    }

    /**
     * The password login, signed like the version check. A help-desk TEMP_PASSWORD logs in as expired
     * (PWD_EXPIRED); NEW_PASSWORD and CONFIRM_NEW_PASSWORD change it. Logged in are: a v1 flow whose
     * device check passed, a remembered device (SACookie); any other device gets "saInfo" with the
     * advisor's SECOND_FACTOR and a new flow.
     */
    static StubReply validateUser(StubRequest request) throws Exception {
        record(request, "ValidateUserService");
        if (!signed(request)) {
            return status("login", "3", "The request could not be verified.");
        }
        Map<String, String> advisor = advisor(request.field("USER_ID"));
        if (advisor == null || !passwordMatches(advisor, request.field("PASSWORD"))) {
            return status("login", "1", "The User ID or Password you entered is incorrect.");
        }
        if ("LOCKED".equals(advisor.get("STATUS"))) {
            return status("login", "3", "Your account is locked. Please contact your help desk.");
        }
        String user = advisor.get("USER_ID");
        boolean expired = isTemporary(advisor, request.field("PASSWORD"));
        if (request.field("NEW_PASSWORD") != null) {
            if (!request.field("NEW_PASSWORD").equals(request.field("CONFIRM_NEW_PASSWORD"))) {
                return status("login", "1", "The new passwords do not match.");
            }
            if (request.field("NEW_PASSWORD").equals(request.field("PASSWORD"))) {
                return status("login", "1", "The new password must differ from the current one.");
            }
            PASSWORDS.put(user.toLowerCase(), request.field("NEW_PASSWORD"));
            expired = false;
        }
        if (expired) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("RETURN_CODE", "6");
            reply.put("MESSAGE", "Your password has expired. Please choose a new password.");
            reply.put("PWD_EXPIRED", "Y");
            return signedReply("login", reply, request);
        }
        String session = request.cookies.get(StubData.SESSION_COOKIE);
        Flow flow = session == null ? null : FLOWS.get(session);
        boolean remembered = user.equals(DEVICES.get(request.cookies.getOrDefault("SACookie", "")));
        if ((flow != null && flow.verified && !flow.forgot && flow.user.equals(user)) || remembered) {
            if (flow == null) {
                session = UUID.randomUUID().toString();
            }
            FLOWS.remove(session);
            boolean remember = "Yes".equalsIgnoreCase(request.field("REMEMBER_COMPUTER"));
            return signedReply("login", login(user, session, remember, false), request)
                    .cookie(StubData.SESSION_COOKIE + "=" + session + "; Path=/").cookie(AUTH_COOKIE + "=" + session + "; Path=/");
        }
        session = UUID.randomUUID().toString();
        flow = new Flow();
        flow.user = user;
        FLOWS.put(session, flow);
        return signedReply("saInfo", secondFactor(advisor), request)
                .cookie(StubData.SESSION_COOKIE + "=" + session + "; Path=/");
    }

    /** v2 one-time passcode: sent to the flow's contact number CONTACT_INDEX. */
    static StubReply requestOtp(StubRequest request) throws Exception {
        record(request, "RequestOTPService");
        Flow flow = flow(request);
        if (flow == null) {
            return status("RequestOTPServiceResponse", "1", "Please log in again.");
        }
        List<String> contacts = contactList(advisor(flow.user));
        int index;
        try {
            index = Integer.parseInt(request.field("CONTACT_INDEX"));
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= contacts.size()) {
            return status("RequestOTPServiceResponse", "1", "Please choose where to send the passcode.");
        }
        send(flow, contacts.get(index));
        Map<String, Object> reply = ok();
        reply.put("RESPONSE_STRING", "A One-Time Passcode was sent to " + contacts.get(index) + ".");
        return StubReply.xml("RequestOTPServiceResponse", reply);
    }

    /**
     * v2 second factor: PASSCODE (the code sent, or a HELPDESK advisor's HELPDESK_CODE) or
     * SECURITY_ANSWER (the question asked). A wrong one counts; the third ends the flow (RETURN_CODE 3). When the advisor has a session elsewhere the
     * answer is kept and RETURN_CODE 10 asks to end it; FORCE_OUT_SESSION "true" does and logs in.
     */
    static StubReply validateSecAuth(StubRequest request) throws Exception {
        record(request, "ValidateSecAuthService");
        String session = request.cookies.get(StubData.SESSION_COOKIE);
        Flow flow = flow(request);
        if (flow == null || flow.forgot) {
            return status("login", "3", "Your session has expired. Please log in again.");
        }
        Map<String, String> advisor = advisor(flow.user);
        if (!flow.verified) {
            boolean right;
            if (request.field("SECURITY_ANSWER") != null) {
                right = advisor.get("ANSWER_" + flow.question).equalsIgnoreCase(request.field("SECURITY_ANSWER").trim());
            } else if ("HELPDESK".equals(security(flow.user).get("SECOND_FACTOR"))) {
                right = security(flow.user).get("HELPDESK_CODE").equals(request.field("PASSCODE"));
            } else {
                right = flow.code != null && flow.code.equals(request.field("PASSCODE"));
            }
            if (!right) {
                if (++flow.failures >= 3) {
                    FLOWS.remove(session);
                    return status("login", "3", "Too many incorrect attempts. Please log in again.");
                }
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("RETURN_CODE", "1");
                if (request.field("SECURITY_ANSWER") != null) {
                    flow.question = flow.question % 3 + 1;
                    reply.put("MESSAGE", "The answer you entered is incorrect.");
                    reply.put("SECURITY_QUESTION", advisor.get("QUESTION_" + flow.question));
                } else {
                    reply.put("MESSAGE", "The passcode you entered is incorrect.");
                }
                return StubReply.xml("saInfo", reply);
            }
            flow.verified = true;
            flow.remember = "Yes".equalsIgnoreCase(request.field("REMEMBER_COMPUTER"));
        }
        boolean elsewhere = StubServer.SESSIONS.containsValue(flow.user);
        if (elsewhere && !"true".equalsIgnoreCase(request.field("FORCE_OUT_SESSION"))) {
            return status("login", "10", "You are logged in on another device. Continue to end that session?");
        }
        StubServer.SESSIONS.values().removeIf(flow.user::equals);
        FLOWS.remove(session);
        return StubReply.xml("login", login(flow.user, session, flow.remember, false)).cookie(AUTH_COOKIE + "=" + session + "; Path=/");
    }

    /** The app-version check after the device check: the state app-versions gives this APP_VERSION. */
    static StubReply ibdAppVersions(StubRequest request) throws Exception {
        record(request, "GetIbdAppVersionsService");
        Map<String, String> version = StubData.row("app-versions", "APP_VERSION", request.field("APP_VERSION"));
        Map<String, Object> reply = ok();
        reply.put("APPLICATION_STATE", version == null ? "0" : version.get("APPLICATION_STATE"));
        reply.put("APP_URL", "https://market.android.com/details?id=com.solteto.netx360");
        return StubReply.xml("GetIbdAppVersionsResponse", reply);
    }

    /** v3: the advisor of the web login's session (its cookie), as a login reply with the SSO fields. */
    static StubReply userProfile(StubRequest request) throws Exception {
        record(request, "GetUserProfileService");
        String user = request.sessionUser();
        if (user == null) {
            return status("login", "1", "Your session is no longer valid. Please log in again.");
        }
        return StubReply.xml("login", login(user, request.cookies.get(StubData.SESSION_COOKIE), false, true));
    }

    /**
     * Forgot password, first step (signed): user id and PIN. An SA advisor gets the three QUESTIONs,
     * any other the contacts for a passcode.
     */
    static StubReply validateUserPin(StubRequest request) throws Exception {
        record(request, "ValidateUserPINService");
        if (!signed(request)) {
            return status("ValidateUserPINResponse", "3", "The request could not be verified.");
        }
        Map<String, String> advisor = advisor(request.field("USER_ID"));
        if (advisor == null || !security(advisor.get("USER_ID")).get("PIN").equals(request.field("PIN"))) {
            return signedReply("ValidateUserPINResponse", error("1", "The User ID or PIN you entered is incorrect."), request);
        }
        if ("LOCKED".equals(advisor.get("STATUS"))) {
            return signedReply("ValidateUserPINResponse", error("3", "Your account is locked. Please contact your help desk."), request);
        }
        String session = UUID.randomUUID().toString();
        Flow flow = new Flow();
        flow.user = advisor.get("USER_ID");
        flow.forgot = true;
        FLOWS.put(session, flow);
        Map<String, Object> reply = ok();
        if ("SA".equals(security(flow.user).get("SECOND_FACTOR"))) {
            List<Map<String, String>> questions = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                questions.add(Map.of("SA_QUESTION", advisor.get("QUESTION_" + i)));
            }
            reply.put("QUESTION", questions);
        } else {
            reply.putAll(contacts(advisor));
            reply.put("IS_PASSCODE_EXIST", "false");
        }
        return signedReply("ValidateUserPINResponse", reply, request)
                .cookie(StubData.SESSION_COOKIE + "=" + session + "; Path=/");
    }

    /** Forgot password, device check: the passcode sent, or all three answers. */
    static StubReply forgotSecAuth(StubRequest request) throws Exception {
        record(request, "ForgotSecAuthService");
        Flow flow = flow(request);
        if (flow == null || !flow.forgot) {
            return status("ForgotSecAuthResponse", "3", "Please start again.");
        }
        Map<String, String> advisor = advisor(flow.user);
        boolean right;
        if (request.field("PASSCODE") != null) {
            right = flow.code != null && flow.code.equals(request.field("PASSCODE"));
        } else {
            right = true;
            for (int i = 1; i <= 3; i++) {
                right &= advisor.get("ANSWER_" + i).equalsIgnoreCase(String.valueOf(request.field("SECURITY_ANSWER" + i)).trim());
            }
        }
        if (!right) {
            if (++flow.failures >= 3) {
                FLOWS.remove(request.cookies.get(StubData.SESSION_COOKIE));
                return status("ForgotSecAuthResponse", "3", "Too many incorrect attempts. Please start again.");
            }
            return status("ForgotSecAuthResponse", "1", "The information you entered is incorrect.");
        }
        flow.verified = true;
        return status("ForgotSecAuthResponse", "0", "");
    }

    /** Forgot password, last step: PIN and the new password twice, after the device check. */
    static StubReply forgotPassword(StubRequest request) throws Exception {
        record(request, "ForgotPasswordService");
        Flow flow = flow(request);
        if (flow == null || !flow.forgot || !flow.verified || !flow.user.equalsIgnoreCase(request.field("USER_ID"))) {
            return status("ForgotPasswordResponse", "3", "Please start again.");
        }
        if (!security(flow.user).get("PIN").equals(request.field("PIN"))) {
            return status("ForgotPasswordResponse", "1", "The PIN you entered is incorrect.");
        }
        String password = request.field("NEW_PASSWORD");
        if (password == null || !password.equals(request.field("CONFIRM_NEW_PASSWORD"))) {
            return status("ForgotPasswordResponse", "1", "The new passwords do not match.");
        }
        PASSWORDS.put(flow.user.toLowerCase(), password);
        FLOWS.remove(request.cookies.get(StubData.SESSION_COOKIE));
        return status("ForgotPasswordResponse", "0", "Your password has been changed.");
    }

    /** After login: the session user's recent ACCOUNTs and GROUPs (login-recents). */
    static StubReply recentlyViewed(StubRequest request) throws Exception {
        record(request, "GetRecentlyViewed");
        String user = request.sessionUser();
        if (user == null) {
            return status("GetRecentlyViewedResponse", "1", "Please log in.");
        }
        List<Map<String, String>> accounts = new ArrayList<>();
        List<Map<String, String>> groups = new ArrayList<>();
        for (Map<String, String> row : StubData.table("login-recents")) {
            if (row.get("USER_ID").equalsIgnoreCase(user)) {
                if ("ACCOUNT".equals(row.get("TYPE"))) {
                    accounts.add(Map.of("ACCOUNT_NUMBER", row.get("ID"), "NAME", row.get("NAME")));
                } else {
                    groups.add(Map.of("ID", row.get("ID"), "NAME", row.get("NAME"), "CREATOR_ID", user));
                }
            }
        }
        Map<String, Object> history = new LinkedHashMap<>();
        history.put("ACCOUNT", accounts);
        history.put("GROUP", groups);
        Map<String, Object> reply = ok();
        reply.put("LOOKUP_HISTORY_MAP", history);
        return StubReply.xml("GetRecentlyViewedResponse", reply);
    }

    /** After login: the accounts the USER_ID (the session's) opened last; its reply opens the landing screen. */
    static StubReply recentAccounts(StubRequest request) throws Exception {
        record(request, "GetRecentAccsDataLucene");
        String user = request.sessionUser();
        if (user == null || !user.equalsIgnoreCase(request.field("USER_ID"))) {
            return status("GetRecentAccsDataLuceneResponse", "1", "Please log in.");
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, String> row : StubData.table("login-recents")) {
            if (row.get("USER_ID").equalsIgnoreCase(user) && "ACCOUNT".equals(row.get("TYPE"))) {
                entries.add(Map.of("ACCOUNT_DATA", Map.of("ACCOUNT_NUMBER", row.get("ID"), "SHORT_NAME", row.get("NAME"))));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("ENTRY", entries);
        return StubReply.xml("GetRecentAccsDataLuceneResponse", reply);
    }

    /** Alerts registration and subscription: accepted for the session's user with the field given. */
    static StubReply results(StubRequest request, String root, String required) {
        record(request, root.replace("Response", ""));
        boolean fine = request.sessionUser() != null && request.field(required) != null;
        Map<String, Object> reply = ok();
        reply.put("RESULTS", Map.of("ERROR_CODE", fine ? "0" : "1", "MESSAGE", fine ? "Registered." : "Not registered.",
                "FAILURE", fine ? "false" : "true"));
        return StubReply.xml(root, reply);
    }

    /**
     * The v3 web login page (webAppUrlPrefix): without fields a form, with USER_ID and PASSWORD a new
     * session (its cookie) and a page that goes to flowto://LoginComplete.
     */
    static StubReply webLogin(StubRequest request) throws Exception {
        String user = request.field("USER_ID");
        String error = "";
        if (user != null) {
            record(request, "WebLogin");
            Map<String, String> advisor = advisor(user);
            if (advisor != null && "ACTIVE".equals(advisor.get("STATUS")) && passwordMatches(advisor, request.field("PASSWORD"))) {
                String session = UUID.randomUUID().toString();
                StubServer.SESSIONS.values().removeIf(advisor.get("USER_ID")::equals);
                StubServer.SESSIONS.put(session, advisor.get("USER_ID"));
                return StubReply.html("<html><body><a id=\"done\" href=\"flowto://LoginComplete\">Continue</a>"
                        + "<script>location.href='flowto://LoginComplete';</script></body></html>")
                        .cookie(StubData.SESSION_COOKIE + "=" + session + "; Path=/").cookie(AUTH_COOKIE + "=" + session + "; Path=/");
            }
            error = "<p class=\"error\">The User ID or Password you entered is incorrect.</p>";
        }
        return StubReply.html("<html><body><h3>NetX360 Login</h3>" + error
                + "<form method=\"post\" action=\"/\"><input name=\"USER_ID\"/><input name=\"PASSWORD\" type=\"password\"/>"
                + "<button type=\"submit\">Log In</button></form>"
                + "<a href=\"native://PrivacyPolicyScreen\">Privacy Statement</a> "
                + "<a href=\"native://PrivacyPolicyScreen?Privacy=E\">Cookie Policy</a> "
                + "<a href=\"/static/privacy-policy.pdf\">Privacy Policy (PDF)</a></body></html>");
    }

    /** The login reply: session, names, IBD/office and entitlements of the advisor (login-security). */
    static Map<String, Object> login(String user, String session, boolean remember, boolean sso) throws Exception {
        Map<String, String> advisor = advisor(user);
        Map<String, String> security = security(user);
        StubServer.SESSIONS.put(session, advisor.get("USER_ID"));
        Map<String, Object> reply = ok();
        reply.put("SESSION_ID", session);
        if (remember) {
            String device = UUID.randomUUID().toString();
            DEVICES.put(device, advisor.get("USER_ID"));
            reply.put("SA_COOKIE", device);
        }
        reply.put("PASSWORD", sha256(advisor.get("PASSWORD")));
        reply.put("FIRST_NAME", advisor.get("FIRST_NAME"));
        reply.put("LAST_NAME", advisor.get("LAST_NAME"));
        reply.put("LAST_LOGIN", new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date()));
        reply.put("CORR_NUM", security.get("CORR_NUM"));
        reply.put("OFC_NUM", security.get("OFC_NUM"));
        reply.put("RR_NUM", security.get("RR_NUM"));
        reply.put("IBD_IND", "Y");
        reply.put("OFC_IND", "N");
        reply.put("RR_IND", "N");
        reply.put("NO_OF_ACCOUNTS", security.get("NO_OF_ACCOUNTS"));
        reply.put("CAMERA_TYPE", "Camera1");
        reply.put("TOGGLE_SWITCH", "Y");
        reply.put("AUTH_TYPE", security.get("SECOND_FACTOR"));
        List<String> granted = List.of(security.get("ENTITLEMENTS").split(","));
        for (String flag : new String[] {"ENABLE_TRADING", "WIRELESS_TRADING", "EQUITY_TRADING", "MF_BUY_TRADING",
                "MF_REDEEM_TRADING", "MF_EXCHANGE_TRADING", "ENABLE_ADD_NOTE", "ENABLE_RDC", "ON_RDC",
                "ENABLE_CHECK_REQUEST", "ENABLE_ACH_REQUEST", "ENABLE_MGP", "ENABLE_SF", "ENABLE_REDTAIL",
                "MF_DELIVER", "M_SHARING", "ENABLE_IMG_UPLOAD", "ENABLE_STREAMLINE_RCD", "ENABLE_PROPOSALS",
                "ALL_ACCOUNT_COMM_SUMMARY_VIEW", "IFA_ENTITLEMENT", "ENABLE_CHECK_RECEIVED_DATE"}) {
            reply.put(flag, String.valueOf(granted.contains(flag)));
        }
        reply.put("ENABLE_TRADING", granted.contains("ENABLE_TRADING") ? "yes" : "no");
        reply.put("ELASTIC_SEARCH", granted.contains("ELASTIC_SEARCH") ? "TRUE" : "FALSE");
        reply.put("STOP_ORDER_DISCLOSURE_IND", String.valueOf(TradeHandlers.DISCLOSURE_ACKS.contains(advisor.get("USER_ID"))));
        if (sso) {
            reply.put("IS_SSO", "N");
            reply.put("SSO_IBD_NAME", "NetX360");
            reply.put("SSO_INTRODUCING_FIRM", security.get("CORR_NUM"));
            reply.put("SSO_USER_ID", advisor.get("USER_ID"));
        }
        return reply;
    }

    /** The "saInfo" reply for an unrecognized device: AUTH_TYPE and its question or contacts. */
    static Map<String, Object> secondFactor(Map<String, String> advisor) throws Exception {
        String factor = security(advisor.get("USER_ID")).get("SECOND_FACTOR");
        Map<String, Object> reply = ok();
        reply.put("AUTH_TYPE", factor);
        if ("SA".equals(factor)) {
            reply.put("SECURITY_QUESTION", advisor.get("QUESTION_1"));
        } else if ("OTP".equals(factor)) {
            reply.putAll(contacts(advisor));
            reply.put("IS_PASSCODE_EXIST", "false");
        }
        return reply;
    }

    /** The advisor's contacts as the EMAIL, SMS and VOICE contact lists, numbered by CONTACT_INDEX. */
    static Map<String, Object> contacts(Map<String, String> advisor) {
        List<String> all = contactList(advisor);
        String[][] kinds = {{"EMAIL_CONTACT", "E"}, {"SMS_CONTACT", "S"}, {"VOICE_CONTACT", "V"}};
        Map<String, Object> lists = new LinkedHashMap<>();
        for (int i = 0; i < kinds.length; i++) {
            Map<String, String> contact = new LinkedHashMap<>();
            contact.put("CONTACT_DESC", all.get(i));
            contact.put("CONTACT_METHOD", kinds[i][1]);
            contact.put("PREFERENCE_CODE", "P");
            contact.put("CONTACT_OCC_NUM", "1");
            contact.put("CONTACT_INDEX", String.valueOf(i));
            lists.put(kinds[i][0], List.of(contact));
        }
        return lists;
    }

    /** The advisor's contacts, masked: the email, then the phone for SMS and for a voice call. */
    static List<String> contactList(Map<String, String> advisor) {
        String email = advisor.get("EMAIL");
        String phone = advisor.get("PHONE");
        String masked = email.charAt(0) + "*****" + email.substring(email.indexOf('@') - 1);
        String number = "XXX-XXX-" + phone.substring(phone.length() - 4);
        return List.of(masked, number, number);
    }

    /** The masked contact of a CONTACT_METHOD (E, S or V), or null. */
    static String contactOf(Map<String, String> advisor, String method) {
        int index = "E".equals(method) ? 0 : "S".equals(method) ? 1 : "V".equals(method) ? 2 : -1;
        return index < 0 ? null : contactList(advisor).get(index);
    }

    /** Makes a new 6-digit code for the flow and puts it in the advisor's outbox. */
    static void send(Flow flow, String contact) {
        flow.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("USER_ID", flow.user);
        sent.put("CONTACT", contact);
        sent.put("CODE", flow.code);
        synchronized (OUTBOX) {
            OUTBOX.add(sent);
        }
    }

    /** The advisors row of userId with the security setup saved for it, or null. */
    static Map<String, String> advisor(String userId) throws Exception {
        Map<String, String> row = userId == null ? null : StubData.row("advisors", "USER_ID", userId.trim());
        if (row != null && SETUP.containsKey(row.get("USER_ID"))) {
            row = new LinkedHashMap<>(row);
            row.putAll(SETUP.get(row.get("USER_ID")));
        }
        return row;
    }

    /**
     * Settings' security setup page (SecuritySettingsFragment, posted by SettingsWebFragment) for the
     * advisor of the AUTH_COOKIE session: screenIndicator SA_SETUP (the three questions and answers),
     * EMAIL_SETUP (EMAIL) or OTP_SETUP (PHONE). Without those fields the form, with them filled in
     * they are saved (advisor() gives them from then on: the security question step, the passcode
     * contacts) and the page goes on to flowto:Close. No session: a "notloggedin" page.
     */
    static StubReply securitySetup(StubRequest request) throws Exception {
        String user = StubServer.SESSIONS.get(request.cookies.getOrDefault(AUTH_COOKIE, ""));
        if (user == null) {
            return StubReply.html("<html><body><p id=\"notloggedin\">Your session has ended. Please log in again.</p></body></html>");
        }
        String screen = request.field("screenIndicator");
        String[] fields = "SA_SETUP".equals(screen) ? new String[] {"QUESTION_1", "ANSWER_1", "QUESTION_2", "ANSWER_2", "QUESTION_3", "ANSWER_3"}
                : "EMAIL_SETUP".equals(screen) ? new String[] {"EMAIL"} : "OTP_SETUP".equals(screen) ? new String[] {"PHONE"} : new String[0];
        String error = fields.length == 0 ? "Unknown setup " + screen + "." : "";
        if (fields.length > 0 && request.field(fields[0]) != null) {
            Map<String, String> changed = new LinkedHashMap<>();
            for (String field : fields) {
                String value = request.field(field) == null ? "" : request.field(field).trim();
                changed.put(field, value);
                if (value.isEmpty()) {
                    error = "Please fill in every field.";
                }
            }
            if (changed.containsKey("EMAIL") && !changed.get("EMAIL").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                error = "Please enter a valid e-mail address.";
            }
            if (changed.containsKey("PHONE") && !changed.get("PHONE").matches("\\d{3}-\\d{3}-\\d{4}")) {
                error = "Please enter the phone number as 212-555-0101.";
            }
            if (error.isEmpty()) {
                SETUP.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).putAll(changed);
                return StubReply.html("<html><body><p>Your changes have been saved.</p>"
                        + "<a id=\"done\" href=\"flowto:Close\">Close</a></body></html>");
            }
        }
        Map<String, String> advisor = advisor(user);
        StringBuilder form = new StringBuilder("<html><body><form method=\"post\" action=\"/nxpsa/NetxPostSecuritySetup.do?screenIndicator=")
                .append(screen).append("\">");
        if (!error.isEmpty()) {
            form.append("<p class=\"error\">").append(error).append("</p>");
        }
        for (String field : fields) {
            String value = field.startsWith("ANSWER") ? "" : advisor.get(field).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
            form.append("<label>").append(field).append("</label><input name=\"").append(field).append("\" value=\"").append(value).append("\"/>");
        }
        return StubReply.html(form.append("<button type=\"submit\">Save</button></form></body></html>").toString());
    }

    static Map<String, String> security(String userId) throws Exception {
        return StubData.row("login-security", "USER_ID", userId);
    }

    /** The advisor's password: one changed here, else advisors' or (until changed) the help desk's. */
    static boolean passwordMatches(Map<String, String> advisor, String password) throws Exception {
        String changed = PASSWORDS.get(advisor.get("USER_ID").toLowerCase());
        if (changed != null) {
            return changed.equals(password);
        }
        return advisor.get("PASSWORD").equals(password) || isTemporary(advisor, password);
    }

    static boolean isTemporary(Map<String, String> advisor, String password) throws Exception {
        String temporary = security(advisor.get("USER_ID")).get("TEMP_PASSWORD");
        return !PASSWORDS.containsKey(advisor.get("USER_ID").toLowerCase()) && !temporary.isEmpty() && temporary.equals(password);
    }

    static Flow flow(StubRequest request) {
        String session = request.cookies.get(StubData.SESSION_COOKIE);
        return session == null ? null : FLOWS.get(session);
    }

    /** Whether DATA_IDENTIFIER signs the request's other fields at its TIME_STAMP. */
    static boolean signed(StubRequest request) throws Exception {
        Map<String, String> fields = new HashMap<>(request.fields);
        fields.remove("DATA_IDENTIFIER");
        fields.remove("TIME_STAMP");
        return request.field("TIME_STAMP") != null
                && sign(fields, request.field("TIME_STAMP")).equalsIgnoreCase(request.field("DATA_IDENTIFIER"));
    }

    /** The reply with WARNING_TYPE NO, signed over it for the request's TIME_STAMP as the version check's. */
    static StubReply signedReply(String root, Map<String, Object> reply, StubRequest request) throws Exception {
        String replyTime = timeStamp(new Date());
        reply.put("WARNING_TYPE", "NO");
        reply.put("WARNING_MESSAGE", "");
        reply.put("TIME_STAMP", replyTime);
        Map<String, String> answer = new HashMap<>();
        answer.put("WARNING_TYPE", "NO");
        answer.put("WARNING_MESSAGE", "");
        answer.put("RETURN_CODE", String.valueOf(reply.get("RETURN_CODE")));
        answer.put("TIME_STAMP", request.field("TIME_STAMP"));
        reply.put("DATA_IDENTIFIER", sign(answer, replyTime));
        return StubReply.xml(root, reply);
    }

    static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", "0");
        reply.put("MESSAGE", "");
        return reply;
    }

    static Map<String, Object> error(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
        return reply;
    }

    static void record(StubRequest request, String service) {
        Map<String, String> entry = new LinkedHashMap<>(request.fields);
        entry.put("SERVICE", service);
        entry.put("SESSION_USER", request.sessionUser());
        synchronized (RECEIVED) {
            RECEIVED.add(entry);
        }
    }

    /**
     * The version check. The request must carry DATA_IDENTIFIER = sign(its other fields, TIME_STAMP);
     * the answer for its APP_VERSION comes from app-versions, and the reply is signed over
     * WARNING_TYPE, WARNING_MESSAGE, RETURN_CODE and the request's TIME_STAMP, at the reply's own
     * TIME_STAMP, as SplashView checks it through BaseApp.postRequest.
     */
    static StubReply versions(StubRequest request) throws Exception {
        String requestTime = request.field("TIME_STAMP");
        Map<String, String> signed = new HashMap<>(request.fields);
        signed.remove("DATA_IDENTIFIER");
        signed.remove("TIME_STAMP");
        if (requestTime == null || !sign(signed, requestTime).equalsIgnoreCase(request.field("DATA_IDENTIFIER"))) {
            return status("GetVersionsResponse", "3", "The request could not be verified.");
        }
        Map<String, String> version = StubData.row("app-versions", "APP_VERSION", request.field("APP_VERSION"));
        if (version == null) {
            return status("GetVersionsResponse", "1", "Version " + request.field("APP_VERSION") + " of the application is not known.");
        }
        String web = "https://" + request.host.replaceFirst("mobile", "web") + "/";
        String replyTime = timeStamp(new Date());
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", "0");
        reply.put("MESSAGE", "");
        reply.put("ACTIVE_APP_VERSION", version.get("ACTIVE_APP_VERSION"));
        reply.put("APP_VERSION_LOGIN", version.get("APP_VERSION_LOGIN"));
        reply.put("WEB_APP_URL_PREFIX", web);
        reply.put("RCD_URL_PREFIX", "portal/rcdmobile/");
        reply.put("WARNING_TYPE", version.get("WARNING_TYPE"));
        reply.put("WARNING_MESSAGE", version.get("WARNING_MESSAGE"));
        reply.put("APPLICATION_STATE", version.get("APPLICATION_STATE"));
        reply.put("TIME_STAMP", replyTime);
        Map<String, String> answer = new HashMap<>();
        answer.put("WARNING_TYPE", reply.get("WARNING_TYPE"));
        answer.put("WARNING_MESSAGE", reply.get("WARNING_MESSAGE"));
        answer.put("RETURN_CODE", reply.get("RETURN_CODE"));
        answer.put("TIME_STAMP", requestTime);
        reply.put("DATA_IDENTIFIER", sign(answer, replyTime));
        return StubReply.xml("GetVersionsResponse", reply);
    }

    /** The stub's own certificate for a known DOMAIN_NAME, with its expiry and whether to pin it. */
    static StubReply certDetails(StubRequest request) throws Exception {
        if (!"true".equalsIgnoreCase(request.field("CERTIFICATE_REQUIRED"))) {
            return status("GetCertDetailsResponse", "1", "No certificate was asked for.");
        }
        Map<String, String> domain = StubData.row("domains", "DOMAIN_NAME", request.field("DOMAIN_NAME"));
        if (domain == null) {
            return status("GetCertDetailsResponse", "1", "No certificate for " + request.field("DOMAIN_NAME") + ".");
        }
        X509Certificate certificate = StubData.certificate();
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", "0");
        reply.put("MESSAGE", "");
        reply.put("CERTIFICATE_DATA", "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(certificate.getEncoded())
                + "\n-----END CERTIFICATE-----");
        reply.put("EXPIRY_DATE", new SimpleDateFormat("MM/dd/yyyy").format(certificate.getNotAfter()));
        reply.put("PINNING_ENABLED", domain.get("PINNING_ENABLED"));
        return StubReply.xml("GetCertDetailsResponse", reply);
    }

    /** Ends the session named by the request's cookie; ACTION is LOG_OUT or TIME_OUT. */
    static StubReply logout(StubRequest request) {
        String action = request.field("ACTION");
        if (!"LOG_OUT".equals(action) && !"TIME_OUT".equals(action)) {
            return status("LogoutResponse", "1", "Unknown ACTION " + action + ".");
        }
        String session = request.cookies.get(StubData.SESSION_COOKIE);
        if (session != null) {
            StubServer.SESSIONS.remove(session);
        }
        return status("LogoutResponse", "0", "LOG_OUT".equals(action) ? "You have been logged out." : "Your session has timed out.");
    }

    /** Records one feature log entry (FEATURE_ID is required). */
    static StubReply featureLog(StubRequest request) {
        if (request.field("FEATURE_ID") == null) {
            return status("FeatureLogResponse", "1", "FEATURE_ID is missing.");
        }
        Map<String, String> entry = new LinkedHashMap<>(request.fields);
        entry.put("USER_ID", request.sessionUser());
        synchronized (FEATURE_LOG) {
            FEATURE_LOG.add(entry);
        }
        return status("FeatureLogResponse", "0", "Logged.");
    }

    /**
     * The signature the app computes (BaseApp.encodeParams then getResourceText): the SHA-256 hex of
     * the values sorted by key joined with "|", then "==", then the time stamp as epoch seconds
     * (its "MM-dd-yyyy,HH:mm:ss" part read in US/Eastern). An unreadable time stamp signs nothing.
     */
    public static String sign(Map<String, String> fields, String timeStamp) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy,HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
        long seconds;
        try {
            seconds = format.parse(timeStamp).getTime() / 1000;
        } catch (ParseException e) {
            return "";
        }
        return sha256(String.join("|", new TreeMap<>(fields).values()) + "==" + seconds);
    }

    /** Lowercase hex SHA-256 of the text's UTF-8 bytes. */
    static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A time stamp as the app writes it: "MM-dd-yyyy,HH:mm:sszzz" in US/Eastern. */
    public static String timeStamp(Date when) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
        format.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
        return format.format(when);
    }

    private static StubReply status(String root, String code, String message) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
        return StubReply.xml(root, reply);
    }
}
