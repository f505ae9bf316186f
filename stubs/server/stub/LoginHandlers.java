/*
 * STAND-IN for the real backend of the app (see StubServer): the login part's services, answered from
 * stubs/server/data (app-versions, domains, advisors) and computed from each request.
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
import java.util.TimeZone;
import java.util.TreeMap;

/** GetVersionsService, GetCertDetails, LogoutService and FeatureLog. */
public final class LoginHandlers {
    /** What FeatureLog received, oldest first: the session's USER_ID (or null) and the fields. */
    public static final List<Map<String, String>> FEATURE_LOG = new ArrayList<>();

    private LoginHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/versions.do", LoginHandlers::versions);
        StubServer.route("/mobile/certdetails.do", LoginHandlers::certDetails);
        StubServer.route("/mobile/logout.do", LoginHandlers::logout);
        StubServer.route("/mobile/featurelog.do", LoginHandlers::featureLog);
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
        reply.put("RCD_URL_PREFIX", web + "rcd/");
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
        String text = String.join("|", new TreeMap<>(fields).values()) + "==" + seconds;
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
