/*
 * STAND-IN for the real backend of the app (see StubServer): the dashboard and My Day part's services,
 * answered from stubs/server/data (dash-*.txt) and computed from each request.
 */
package stub;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The dashboard's survey, message center, account counts and logout recents; the settings, market,
 * contacts, FYI and feedback services.
 */
public final class DashboardHandlers {
    /** Surveys agreed to in this run: "USER_ID|SURVEY_ID". */
    public static final Set<String> AGREED = ConcurrentHashMap.newKeySet();
    /** Messages read in this run: "USER_ID|DOC_ID". */
    public static final Set<String> READ = ConcurrentHashMap.newKeySet();
    /** Failed password checks per advisor in this run. */
    public static final Map<String, Integer> FAILED = new ConcurrentHashMap<>();
    /** What the logout recents services and the feedback form received, oldest first: the fields. */
    public static final List<Map<String, String>> RECEIVED = new ArrayList<>();

    private DashboardHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/survey.do", DashboardHandlers::survey);
        StubServer.route("/dbsrest/survey", DashboardHandlers::saveSurvey);
        StubServer.route("/mobile/messagecenter.do", DashboardHandlers::messageCenter);
        StubServer.route("/mobile/messagecenterupdate.do", DashboardHandlers::messageRead);
        StubServer.route("/mobile/senduserdata.do", r -> recents(r, "SendUserDataResponse", "JSON_STRING"));
        StubServer.route("/mobile/storerecents.do", r -> recents(r, "StoreUsrRecentResponse", "ACCOUNTS_LIST"));
        StubServer.route("/mobile/searchaccounts.do", r -> searchAccounts(r, "POSITIVE_FILTER"));
        StubServer.route("/mobile/searchaccounts3.do", r -> searchAccounts(r, "FIELDED_QUERY_STRINGS"));
        StubServer.route("/mobile/alertsubscriptions.do", DashboardHandlers::subscriptions);
        StubServer.route("/mobile/verifypassword.do", DashboardHandlers::verifyPassword);
        StubServer.route("/mobile/rememberdevice.do", DashboardHandlers::rememberDevice);
        StubServer.route("/mobile/changepassword.do", DashboardHandlers::changePassword);
        StubServer.route("/mobile/marketindices.do", DashboardHandlers::indices);
        StubServer.route("/rss/MarketClock/Feed", DashboardHandlers::marketClock);
        StubServer.route("/xml/sample_products/browser_interface/ndfdBrowserClientByDay.php", DashboardHandlers::forecast);
        StubServer.route("/mobile/contacts/accounts.do", DashboardHandlers::contactAccounts);
        StubServer.route("/mobile/contacts/accounts3.do", DashboardHandlers::contactAccounts);
        StubServer.route("/mobile/contacts/households.do", DashboardHandlers::contactHouseholds);
        StubServer.route("/mobile/contacts/accounthouseholds.do", DashboardHandlers::accountHouseholds);
        StubServer.route("/mobile/feedback.do", DashboardHandlers::feedback);
    }

    /** The survey the session's advisor still has to agree to (SURVEY_ID asked for), else code 1. */
    static StubReply survey(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return status("SurveyResponse", "9", "Your session is not valid.");
        }
        if (!"survey".equals(request.field("REQUEST_NAME")) || !"getSurvey".equals(request.field("TASK_NAME"))) {
            return status("SurveyResponse", "2", "Unknown survey request.");
        }
        Map<String, String> survey = StubData.row("dash-surveys", "SURVEY_ID", request.field("SURVEY_ID"));
        if (survey == null || !listed(survey.get("USER_IDS"), user) || AGREED.contains(user + "|" + survey.get("SURVEY_ID"))) {
            return status("SurveyResponse", "1", "No survey is pending.");
        }
        Map<String, Object> reply = reply("0", "");
        Map<String, String> detail = new LinkedHashMap<>();
        for (String key : new String[] {"SURVEY_ID", "SURVEY_NAME", "SURVEY_DESC", "SURVEY_URL"}) {
            detail.put(key, survey.get(key));
        }
        reply.put("SURVEY_DETAIL_LIST", List.of(detail));
        return StubReply.xml("SurveyResponse", reply);
    }

    /**
     * The dashboard's "Agree" (JSON {surveyDetails:{surveyId,surveyStatus:Y},requestName:survey,
     * taskName:saveSurvey}): records the agreement of the session's advisor.
     */
    @SuppressWarnings("unchecked")
    static StubReply saveSurvey(StubRequest request) {
        String user = request.sessionUser();
        Object details = request.json instanceof Map ? ((Map<String, Object>) request.json).get("surveyDetails") : null;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null || !"saveSurvey".equals(request.field("taskName")) || !(details instanceof Map)) {
            answer.put("returnCode", user == null ? "9" : "2");
            return StubReply.json(answer);
        }
        Map<String, Object> survey = (Map<String, Object>) details;
        if ("Y".equals(survey.get("surveyStatus"))) {
            AGREED.add(user + "|" + survey.get("surveyId"));
        }
        answer.put("returnCode", "0");
        return StubReply.json(answer);
    }

    /** The session advisor's messages by group, each with MEG_STATUS_CODE N (new) or R (read). */
    static StubReply messageCenter(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return status("GetMessageCenterResponse", "9", "Your session is not valid.");
        }
        Map<String, Object> reply = reply("0", "");
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (String group : new String[] {"MSG", "ANN", "LOG"}) {
            groups.put(group, new ArrayList<>());
        }
        for (Map<String, String> row : StubData.table("dash-messages")) {
            if (!listed(row.get("USER_ID"), user)) {
                continue;
            }
            Map<String, String> item = new LinkedHashMap<>();
            for (String key : new String[] {"DOC_ID", "CATEGORY_CODE", "DOC_TYPE", "HEADLINE_TEXT", "MESSAGE_BODY", "MSG_PUB_START_TIME"}) {
                item.put(key, row.get(key));
            }
            item.put("AVAILABILITY_INDICATOR", "Y");
            item.put("MEG_STATUS_CODE", READ.contains(user + "|" + row.get("DOC_ID")) ? "R" : "N");
            groups.get(row.get("GROUP")).add(item);
        }
        groups.forEach((group, items) -> reply.put(group + "_ITEM", items));
        return StubReply.xml("GetMessageCenterResponse", reply);
    }

    /** Marks DOC_ID read for the session's advisor; the message must be one of theirs in CATEGORY_CODE. */
    static StubReply messageRead(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return status("GetMessageCenterUpdateResponse", "9", "Your session is not valid.");
        }
        Map<String, String> row = StubData.row("dash-messages", "DOC_ID", request.field("DOC_ID"));
        if (row == null || !listed(row.get("USER_ID"), user) || !row.get("CATEGORY_CODE").equals(request.field("CATEGORY_CODE"))) {
            return status("GetMessageCenterUpdateResponse", "1", "No message " + request.field("DOC_ID") + ".");
        }
        READ.add(user + "|" + row.get("DOC_ID"));
        Map<String, Object> reply = reply("0", "");
        reply.put("TAP_RETURN_CODE", "0");
        return StubReply.xml("GetMessageCenterUpdateResponse", reply);
    }

    /** Stores the recents sent at logout; the JSON field must parse as an object. */
    static StubReply recents(StubRequest request, String root, String field) {
        String json = request.field(field);
        try {
            if (json == null || !(new StubRequest.Json(json).value() instanceof Map)) {
                return status(root, "1", field + " is missing.");
            }
        } catch (RuntimeException e) {
            return status(root, "1", field + " is not JSON.");
        }
        Map<String, String> entry = new LinkedHashMap<>(request.fields);
        entry.put("USER_ID", request.sessionUser());
        synchronized (RECEIVED) {
            RECEIVED.add(entry);
        }
        return status(root, "0", "Saved.");
    }

    /**
     * Counts the accounts matching the filter "ACCOUNT{STATUS:Open,Pending Closed;IBD:x;OFFNUM:y;RRNUM:z}"
     * (STATUS lists the statuses, separated by commas or spaces). An IBD is required.
     */
    static StubReply searchAccounts(StubRequest request, String filterField) throws Exception {
        Map<String, String> filter = filter(request.field(filterField));
        if (filter.get("IBD") == null && request.field("QUERY_STRING") != null) {
            return AccountsHandlers.search(request);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (filter.get("IBD") == null) {
            reply.put("OVERALL_RETURN_CODE", "1");
            reply.put("ERROR_MESSAGE", "An IBD is required.");
            return StubReply.xml("SearchAccountsResponse", reply);
        }
        int total = matching(filter).size();
        reply.put("OVERALL_RETURN_CODE", total == 0 ? "90" : "0");
        reply.put("ERROR_MESSAGE", total == 0 ? "No accounts found." : "");
        Map<String, String> result = new LinkedHashMap<>();
        result.put("TOTAL", String.valueOf(total));
        reply.put("SEARCH_RESULTS", List.of(result));
        return StubReply.xml("SearchAccountsResponse", reply);
    }

    /** The session advisor's alert subscriptions as they are now (AccountsHandlers.subscription); the request must name them. */
    static StubReply subscriptions(StubRequest request) throws Exception {
        String user = request.sessionUser();
        Map<String, Object> reply = reply("0", "");
        Map<String, String> results = new LinkedHashMap<>();
        reply.put("RESULTS", results);
        if (user == null || !user.equalsIgnoreCase(request.field("USER_ID")) || !"NXP".equals(request.field("PRODUCT_CODE"))) {
            results.put("ERROR_CODE", user == null ? "9" : "2");
            results.put("MESSAGE", user == null ? "Your session is not valid." : "The subscriptions asked for are not yours.");
            results.put("FAILURE", "true");
            return StubReply.xml("AlertsSubscriptionResponse", reply);
        }
        List<Map<String, String>> customer = new ArrayList<>();
        List<Map<String, String>> alerts = new ArrayList<>();
        for (Map<String, String> row : StubData.table("accounts-alerts")) {
            if (!user.equals(row.get("USER_ID"))) {
                continue;
            }
            Map<String, String> now = AccountsHandlers.subscription(user, row.get("ALERT_CODE"));
            Map<String, String> item = new LinkedHashMap<>();
            item.put("ALERT_CODE", row.get("ALERT_CODE"));
            item.put("ALERT_DESC", row.get("ALERT_DESC"));
            item.put("SUBSCRIBED", String.valueOf("S".equals(now.get("STATUS"))));
            if ("incomingCash".equals(row.get("ALERT_CODE"))) {
                item.put("MEETS_OR_EXCEED_VAL", now.getOrDefault("VALUE", ""));
                item.put("MEASURE", now.getOrDefault("MEASURE", ""));
                customer.add(item);
            } else {
                alerts.add(item);
            }
        }
        results.put("ERROR_CODE", "0");
        results.put("MESSAGE", "");
        results.put("FAILURE", "false");
        reply.put("CUST_SUBC_LIST", customer);
        reply.put("SUBSC_LIST", alerts);
        return StubReply.xml("AlertsSubscriptionResponse", reply);
    }

    /** Checks the session advisor's password (the one changed in this run, else advisors.txt). */
    static StubReply verifyPassword(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return status("VerifyPasswordResponse", "9", "Your session is not valid.");
        }
        return checkPassword(user, request.field("PASSWORD"), "VerifyPasswordResponse");
    }

    /** Code 0 for the right password; 2 for a wrong one; 3 (locked, log in again) from the third wrong one on. */
    static StubReply checkPassword(String user, String password, String root) throws Exception {
        Map<String, String> advisor = StubData.row("advisors", "USER_ID", user);
        String current = LoginHandlers.PASSWORDS.getOrDefault(user, advisor == null ? null : advisor.get("PASSWORD"));
        if (current != null && current.equals(password) && FAILED.getOrDefault(user, 0) < 3) {
            FAILED.remove(user);
            return status(root, "0", "");
        }
        int failures = FAILED.merge(user, 1, Integer::sum);
        if (failures >= 3) {
            return status(root, "3", "Your password has been entered incorrectly too many times. Please log in again.");
        }
        return status(root, "2", "The password you entered is incorrect.");
    }

    /** REMEMBER_COMPUTER Yes issues a new SA_COOKIE for the session's advisor; No forgets the one sent. */
    static StubReply rememberDevice(StubRequest request) {
        String user = request.sessionUser();
        if (user == null) {
            return status("RememberDeviceResponse", "9", "Your session is not valid.");
        }
        String choice = request.field("REMEMBER_COMPUTER");
        if ("Yes".equalsIgnoreCase(choice)) {
            String cookie = "SA" + Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase(Locale.ROOT);
            LoginHandlers.DEVICES.put(cookie, user);
            Map<String, Object> reply = reply("0", "This device will be remembered.");
            reply.put("SA_COOKIE", cookie);
            return StubReply.xml("RememberDeviceResponse", reply);
        }
        if ("No".equalsIgnoreCase(choice)) {
            String cookie = request.field("SA_COOKIE");
            if (cookie != null && !user.equals(LoginHandlers.DEVICES.get(cookie))) {
                return status("RememberDeviceResponse", "1", "This device is not remembered.");
            }
            if (cookie != null) {
                LoginHandlers.DEVICES.remove(cookie);
            }
            return status("RememberDeviceResponse", "0", "This device will no longer be remembered.");
        }
        return status("RememberDeviceResponse", "1", "REMEMBER_COMPUTER must be Yes or No.");
    }

    /** Changes USER_ID's password: the current one must be right, the new one confirmed and strong. */
    static StubReply changePassword(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null || !user.equalsIgnoreCase(request.field("USER_ID"))) {
            return status("ChangePasswordResponse", "9", "Your session is not valid.");
        }
        String fresh = request.field("NEW_PASSWORD");
        if (fresh == null || !fresh.equals(request.field("CONFIRM_NEW_PASSWORD"))) {
            return status("ChangePasswordResponse", "4", "The new passwords do not match.");
        }
        if (fresh.length() < 8 || !fresh.matches(".*[A-Za-z].*") || !fresh.matches(".*[0-9].*") || !fresh.matches(".*[^A-Za-z0-9].*")) {
            return status("ChangePasswordResponse", "5", "The new password needs 8 or more characters with a letter, a digit and a symbol.");
        }
        StubReply check = checkPassword(user, request.field("PASSWORD"), "ChangePasswordResponse");
        if (check.body.contains("returnCode=\"0\"")) {
            LoginHandlers.PASSWORDS.put(user, fresh);
            return status("ChangePasswordResponse", "0", "Your password has been changed.");
        }
        return check;
    }

    /** The indices of dash-indices with their change from the previous close, quoted now. */
    static StubReply indices(StubRequest request) throws Exception {
        if (request.sessionUser() == null) {
            return status("MarketIndicesResponse", "9", "Your session is not valid.");
        }
        Map<String, Object> reply = reply("0", "");
        List<Map<String, String>> symbols = new ArrayList<>();
        for (Map<String, String> row : StubData.table("dash-indices")) {
            double last = Double.parseDouble(row.get("LAST"));
            double previous = Double.parseDouble(row.get("PREVIOUS_CLOSE"));
            Map<String, String> symbol = new LinkedHashMap<>();
            symbol.put("ID", row.get("ID"));
            symbol.put("ID_DESC", row.get("ID_DESC"));
            symbol.put("LAST", String.format(Locale.US, "%.2f", last));
            symbol.put("CHANGE", String.format(Locale.US, "%.2f", last - previous));
            symbol.put("CHANGE_PCT", String.format(Locale.US, "%.2f", (last - previous) * 100 / previous));
            symbols.add(symbol);
        }
        reply.put("QUOTE_DATE_TIME_STR_FORMATTED", "As of " + ZonedDateTime.now(ZoneId.of("America/New_York"))
                .format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a z", Locale.US)));
        reply.put("SYMBOL", symbols);
        return StubReply.xml("MarketIndicesResponse", reply);
    }

    /**
     * The market clock RSS feed (exchange=ALL): for each exchange of dash-exchanges a "Market Open"
     * and a "Market Close" item, today's times converted to New York time (HH:mm:ss).
     */
    static StubReply marketClock(StubRequest request) throws Exception {
        if (!"ALL".equalsIgnoreCase(request.field("exchange"))) {
            return StubReply.xml("rss", Map.of("channel", Map.of("title", "Market Clock")));
        }
        ZoneId newYork = ZoneId.of("America/New_York");
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>Market Clock</title>\n");
        for (Map<String, String> row : StubData.table("dash-exchanges")) {
            ZoneId zone = ZoneId.of(row.get("ZONE"));
            LocalDate today = LocalDate.now(zone);
            String[][] items = {{"Market Open", row.get("OPEN")}, {"Market Close", row.get("CLOSE")}};
            for (String[] item : items) {
                String time = ZonedDateTime.of(today, LocalTime.parse(item[1]), zone).withZoneSameInstant(newYork)
                        .format(DateTimeFormatter.ofPattern("HH:mm:ss"));
                rss.append("<item><title>").append(item[0]).append("</title><description>").append(time)
                        .append("</description><exchangeName>").append(row.get("EXCHANGE_NAME")).append("</exchangeName></item>\n");
            }
        }
        rss.append("</channel></rss>\n");
        return StubReply.text(rss.toString());
    }

    /**
     * The NDFD forecast by day (lat, lon, numDays): the days of the place in dash-weather nearest to
     * the point, from today, in the DWML form (time layouts, maximum and minimum temperatures,
     * probability of precipitation, weather summaries).
     */
    static StubReply forecast(StubRequest request) throws Exception {
        // Only lat, lon and numDays are read, so the days always begin at today in New York time
        // and the nearest dash-weather place is used however far off it is. The NDFD day-by-day
        // service also takes startDate and format and honours them.
        double lat = Double.parseDouble(request.field("lat"));
        double lon = Double.parseDouble(request.field("lon"));
        int days = Integer.parseInt(request.field("numDays"));
        String place = null;
        double best = Double.MAX_VALUE;
        for (Map<String, String> row : StubData.table("dash-weather")) {
            double distance = Math.hypot(Double.parseDouble(row.get("LAT")) - lat, Double.parseDouble(row.get("LON")) - lon);
            if (distance < best) {
                best = distance;
                place = row.get("PLACE");
            }
        }
        List<Map<String, String>> forecast = new ArrayList<>();
        for (Map<String, String> row : StubData.table("dash-weather")) {
            if (row.get("PLACE").equals(place) && Integer.parseInt(row.get("DAY")) < days) {
                forecast.add(row);
            }
        }
        ZoneId zone = ZoneId.of("America/New_York");
        LocalDate today = LocalDate.now(zone);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<dwml version=\"1.0\"><head><product><creation-date>")
                .append(ZonedDateTime.now(ZoneId.of("UTC")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")))
                .append("</creation-date></product></head><data><location><point latitude=\"").append(lat)
                .append("\" longitude=\"").append(lon).append("\"/></location>\n");
        String[] keys = {"k-p24h-n" + days + "-1", "k-p24h-n" + days + "-2"};
        int[] hours = {6, 18};
        for (int k = 0; k < 2; k++) {
            xml.append("<time-layout><layout-key>").append(keys[k]).append("</layout-key>");
            for (int d = 0; d < forecast.size(); d++) {
                xml.append("<start-valid-time>").append(ZonedDateTime.of(today.plusDays(d), LocalTime.of(hours[k], 0), zone)
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))).append("</start-valid-time>");
            }
            xml.append("</time-layout>\n");
        }
        xml.append("<parameters>");
        // These parameter elements carry no time-layout attribute and the temperatures no units
        // attribute. In NDFD's DWML, each parameter element names the time layout its values
        // follow, and temperatures state their units.
        String[][] series = {{"temperature type=\"maximum\"", "MAX"}, {"temperature type=\"minimum\"", "MIN"},
                {"probability-of-precipitation units=\"percent\"", "POP"}};
        for (String[] values : series) {
            xml.append('<').append(values[0]).append('>');
            for (Map<String, String> row : forecast) {
                xml.append("<value>").append(row.get(values[1])).append("</value>");
            }
            xml.append("</").append(values[0].substring(0, values[0].indexOf(' '))).append(">\n");
        }
        xml.append("<weather>");
        for (Map<String, String> row : forecast) {
            xml.append("<weather-conditions weather-summary=\"").append(row.get("SUMMARY")).append("\"/>");
        }
        xml.append("</weather></parameters></data></dwml>\n");
        return StubReply.text(xml.toString());
    }

    /**
     * The contacts' accounts of the session advisor's firm (dash-reps): QUERY_STRING either a status
     * query ("status:Open OR ...", or empty for all) or a search term matched in the name, short name
     * or number; MAX_RESULT (default 4) a page from SCROLL_KEY on, code 90 while more follow.
     */
    static StubReply contactAccounts(StubRequest request) throws Exception {
        String ibd = firm(request);
        if (ibd == null) {
            return search("9", "Your session is not valid.", List.of(), null, 0);
        }
        String query = request.field("QUERY_STRING") == null ? "" : request.field("QUERY_STRING").trim();
        List<String> statuses = new ArrayList<>();
        Matcher status = Pattern.compile("status:(\\w+)", Pattern.CASE_INSENSITIVE).matcher(query);
        while (status.find()) {
            statuses.add(status.group(1));
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, String> row : StubData.table("dash-accounts")) {
            boolean match = statuses.isEmpty()
                    ? query.isEmpty() || contains(row.get("ENTITY_NAME"), query) || contains(row.get("SHORT_NAME"), query) || contains(row.get("ACCOUNT_NUMBER"), query)
                    : statuses.contains(row.get("STATUS"));
            if (ibd.equals(row.get("IBD")) && match) {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("ACCOUNT_NUMBER", row.get("ACCOUNT_NUMBER"));
                data.put("ENTITY_NAME", row.get("ENTITY_NAME"));
                data.put("SHORT_NAME", row.get("SHORT_NAME"));
                data.put("CATEGORY_CODE", row.get("CATEGORY_CODE"));
                data.put("ACCT_TYPE", row.get("ACCOUNT_TYPE"));
                data.put("CORR_NUM", row.get("IBD"));
                data.put("DAY_PHONE_NUMBER", row.get("WORK_PHONE"));
                data.put("EVE_PHONE_NUMBER", row.get("CELL_PHONE"));
                data.put("FORMATTED_BIRTH_DATE", row.get("DOB"));
                data.put("EMAIL_ID", row.get("EMAIL"));
                data.put("ACCOUNT_ADDRESS", row.get("ADDRESS"));
                entries.add(Map.of("ACCOUNT_DATA", data));
            }
        }
        return page(request, entries);
    }

    /** The households of the advisor's firm: the group-type query lists all, any other QUERY_STRING searches the description. */
    static StubReply contactHouseholds(StubRequest request) throws Exception {
        String ibd = firm(request);
        if (ibd == null) {
            return search("9", "Your session is not valid.", List.of(), null, 0);
        }
        String query = request.field("QUERY_STRING") == null ? "" : request.field("QUERY_STRING").trim();
        boolean all = query.isEmpty() || query.toLowerCase(Locale.ROOT).contains("grptypecd");
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, String> row : StubData.table("dash-households")) {
            if (ibd.equals(row.get("IBD")) && (all || contains(row.get("GROUP_DESC"), query))) {
                entries.add(Map.of("GROUP_DATA", group(row)));
            }
        }
        return page(request, entries);
    }

    /** The households holding the account QUERY_STRING (of the firm in POSITIVE_FILTER's corrNum, when one is given). */
    static StubReply accountHouseholds(StubRequest request) throws Exception {
        String ibd = firm(request);
        if (ibd == null) {
            return search("9", "Your session is not valid.", List.of(), null, 0);
        }
        String corr = filter(request.field("POSITIVE_FILTER")).get("corrNum");
        String account = request.field("QUERY_STRING");
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, String> row : StubData.table("dash-households")) {
            boolean firm = corr == null || "null".equals(corr) || corr.equals(row.get("IBD"));
            if (ibd.equals(row.get("IBD")) && firm && List.of(row.get("ACCOUNTS").split(",")).contains(account)) {
                entries.add(Map.of("GROUP_DATA", group(row)));
            }
        }
        return page(request, entries);
    }

    /** Records the feedback: EMAIL_ID must be an address and COMMENTS not blank. */
    static StubReply feedback(StubRequest request) {
        String email = request.field("EMAIL_ID");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status("FeedBackResponse", "1", "Please enter a valid e-mail address.");
        }
        if (request.field("COMMENTS") == null || request.field("COMMENTS").trim().isEmpty()) {
            return status("FeedBackResponse", "2", "Please enter your comments.");
        }
        Map<String, String> entry = new LinkedHashMap<>(request.fields);
        entry.put("USER_ID", request.sessionUser());
        synchronized (RECEIVED) {
            RECEIVED.add(entry);
        }
        return status("FeedBackResponse", "0", "Thank you for your feedback.");
    }

    private static Map<String, String> group(Map<String, String> row) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("GROUP_ID", row.get("GROUP_ID"));
        data.put("GROUP_DESC", row.get("GROUP_DESC"));
        data.put("GROUP_NAME", row.get("GROUP_ID"));
        data.put("CREATOR_ID", row.get("CREATOR_ID"));
        data.put("NUM_ACCT", String.valueOf(row.get("ACCOUNTS").split(",").length));
        data.put("DAY_PHONE_NUMBER", row.get("DAY_PHONE"));
        data.put("HH_ADDRESS", row.get("ADDRESS"));
        data.put("ACC_NUM_LIST", row.get("ACCOUNTS"));
        return data;
    }

    /** The session advisor's firm (dash-reps), or null without a session. */
    static String firm(StubRequest request) throws Exception {
        String user = request.sessionUser();
        Map<String, String> rep = user == null ? null : StubData.row("dash-reps", "USER_ID", user);
        return rep == null ? null : rep.get("IBD");
    }

    /** One page of entries: MAX_RESULT of them (4 when absent) from the offset SCROLL_KEY names. */
    private static StubReply page(StubRequest request, List<Map<String, Object>> entries) {
        int size = request.field("MAX_RESULT") == null ? 4 : Integer.parseInt(request.field("MAX_RESULT"));
        int from = request.field("SCROLL_KEY") == null ? 0 : Integer.parseInt(request.field("SCROLL_KEY"));
        int to = Math.min(entries.size(), from + size);
        boolean more = to < entries.size();
        // the key always names where the next page would start; code 0 (not 90) says there is none
        return search(more ? "90" : "0", "", entries.subList(Math.min(from, to), to), String.valueOf(to), entries.size());
    }

    private static StubReply search(String code, String message, List<Map<String, Object>> entries, String scrollKey, int total) {
        Map<String, Object> reply = reply(code.equals("90") ? "0" : code, message);
        reply.put("OVERALL_RETURN_CODE", code);
        reply.put("ERROR_MESSAGE", message);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("RETURN_CODE", code);
        result.put("TOTAL", String.valueOf(total));
        result.put("SCROLL_KEY", scrollKey == null ? "" : scrollKey);
        result.put("ENTRY", entries);
        reply.put("SEARCH_RESULT", List.of(result));
        return StubReply.xml("SearchResponse", reply);
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** The accounts of dash-accounts matching a filter's STATUS, IBD, OFFNUM and RRNUM (any given). */
    static List<Map<String, String>> matching(Map<String, String> filter) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        String statuses = filter.get("STATUS");
        for (Map<String, String> row : StubData.table("dash-accounts")) {
            if (statuses != null && !List.of(statuses.split("[, ]+")).contains(row.get("STATUS"))) {
                continue;
            }
            if (!same(filter.get("IBD"), row.get("IBD")) || !same(filter.get("OFFNUM"), row.get("OFC")) || !same(filter.get("RRNUM"), row.get("RR"))) {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    /** "DOMAIN{K:v;K2:v2}" as a map of K to v. */
    static Map<String, String> filter(String text) {
        Map<String, String> terms = new LinkedHashMap<>();
        Matcher body = Pattern.compile("\\{(.*)\\}").matcher(text == null ? "" : text);
        if (body.find()) {
            for (String term : body.group(1).split(";")) {
                int colon = term.indexOf(':');
                if (colon > 0) {
                    terms.put(term.substring(0, colon).trim(), term.substring(colon + 1).trim());
                }
            }
        }
        return terms;
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || "ALL".equalsIgnoreCase(wanted) || wanted.equalsIgnoreCase(value);
    }

    /** Whether a comma-separated list (or "*") names the user. */
    private static boolean listed(String list, String user) {
        return "*".equals(list.trim()) || List.of(list.split("\\s*,\\s*")).contains(user);
    }

    private static Map<String, Object> reply(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
        return reply;
    }

    private static StubReply status(String root, String code, String message) {
        return StubReply.xml(root, reply(code, message));
    }
}
