/*
 * STAND-IN for the real backend of the app (see StubServer): the my client part's services, answered
 * from stubs/server/data and computed from each request. The opportunities are the book of
 * dash-accounts.txt (IBD/OFC/IP) with the cash, funds due and positions of households-accounts.txt
 * and households-positions.txt; the CRM sign-on services are myclient-sso.txt.
 */
package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GetTop20CashPositions, GetTop10Balances and the CRM sign-on (websso/out: Redtail, Salesforce,
 * MoneyGuidePro), which answers with a plain page that links on to the partner.
 */
public final class MyClientHandlers {
    /** What the services received, oldest first: the fields, the path (PATH) and the session's user (USER). */
    public static final List<Map<String, String>> RECEIVED = new ArrayList<>();

    private MyClientHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/opportunities/top20cash.do", MyClientHandlers::topCash);
        StubServer.route("/mobile/opportunities/top10balances.do", MyClientHandlers::topBalances);
        StubServer.route("/websso/out", MyClientHandlers::signOn);
    }

    /** Forgets what was received. */
    public static void reset() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }

    /** The fields of the last request received on a path (e.g. "/websso/out"), or null. */
    public static Map<String, String> lastReceived(String path) {
        synchronized (RECEIVED) {
            for (int i = RECEIVED.size() - 1; i >= 0; i--) {
                if (path.equals(RECEIVED.get(i).get("PATH"))) {
                    return RECEIVED.get(i);
                }
            }
        }
        return null;
    }

    private static void record(StubRequest request) {
        Map<String, String> entry = new LinkedHashMap<>(request.fields);
        entry.put("PATH", request.path);
        entry.put("USER", request.sessionUser());
        synchronized (RECEIVED) {
            RECEIVED.add(entry);
        }
    }

    // ----- opportunities ------------------------------------------------------------------------

    /**
     * The open (and pending) accounts of the request's IBD_NUM/OFC_NUM/IP_NUM, each with
     * {cash available, funds due, long market value, net worth}; null when no IBD is named.
     */
    static List<Object[]> book(StubRequest request) throws Exception {
        List<Map<String, String>> accounts = AllAccountsHandlers.book(request, "IBD_NUM", "IP_NUM");
        if (accounts == null) {
            return null;
        }
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, String> account : accounts) {
            if ("Closed".equalsIgnoreCase(account.get("STATUS"))) {
                continue;
            }
            String number = account.get("ACCOUNT_NUMBER");
            double[] balance = AllAccountsHandlers.balance(number);
            double fundsDue = 0;
            double marketValue = AccountsHandlers.longShort(AccountsHandlers.ofAccount("households-positions", number), false)[0].doubleValue();
            Map<String, String> money = StubData.row("households-accounts", "ACCOUNT", number);
            if (money != null) {
                fundsDue = Double.parseDouble(money.get("FUNDS_DUE"));
            }
            rows.add(new Object[] {account, new double[] {balance[0], fundsDue, marketValue, balance[1]}});
        }
        return rows;
    }

    /** The rows with the largest value (index into the values), at most limit, above zero, largest first. */
    private static List<Map<String, String>> top(List<Object[]> book, int value, String field, int limit) {
        List<Object[]> sorted = new ArrayList<>(book);
        sorted.sort(Comparator.comparingDouble((Object[] r) -> ((double[]) r[1])[value]).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Object[] row : sorted) {
            double amount = ((double[]) row[1])[value];
            if (rows.size() == limit || amount <= 0) {
                break;
            }
            @SuppressWarnings("unchecked")
            Map<String, String> account = (Map<String, String>) row[0];
            Map<String, String> item = new LinkedHashMap<>();
            item.put("ACCOUNT_NUMBER", account.get("ACCOUNT_NUMBER"));
            item.put("SHORT_NAME", account.get("SHORT_NAME"));
            item.put(field, AllAccountsHandlers.money(amount));
            rows.add(item);
        }
        return rows;
    }

    /** The 20 accounts of the book with the most cash available (cash and money fund). */
    static StubReply topCash(StubRequest request) throws Exception {
        record(request);
        String root = "GetTop20CashPositionsResponse";
        if (request.sessionUser() == null) {
            return StubReply.xml(root, status("9", "Your session is not valid."));
        }
        List<Object[]> book = book(request);
        if (book == null) {
            return StubReply.xml(root, status("1", "An IBD is required."));
        }
        List<Map<String, String>> rows = top(book, 0, "CASH_AVAILABLE", 20);
        Map<String, Object> reply = status("0", rows.isEmpty() ? "No cash positions found." : "Success");
        reply.put("FORMATTED_AS_OF_DATE", "As of " + AllAccountsHandlers.date(0));
        reply.put("TOP20_CASH_POS_ITEM", rows);
        return StubReply.xml(root, reply);
    }

    /** The 10 largest funds due, market values and net worths of the book. */
    static StubReply topBalances(StubRequest request) throws Exception {
        record(request);
        String root = "GetTop10BalancesResponse";
        if (request.sessionUser() == null) {
            return StubReply.xml(root, status("9", "Your session is not valid."));
        }
        List<Object[]> book = book(request);
        if (book == null) {
            return StubReply.xml(root, status("1", "An IBD is required."));
        }
        Map<String, Object> reply = status("0", book.isEmpty() ? "No accounts found." : "Success");
        reply.put("AS_OF_DATE", AllAccountsHandlers.date(0));
        reply.put("FORMATTED_AS_OF_DATE", "As of " + AllAccountsHandlers.date(0));
        reply.put("T10_BAL_BY_FD_ITEM", top(book, 1, "FUNDS_DUE", 10));
        reply.put("T10_BAL_BY_MV_ITEM", top(book, 2, "MARKET_VALUE", 10));
        reply.put("T10_BAL_BY_NW_ITEM", top(book, 3, "NET_WORTH", 10));
        return StubReply.xml(root, reply);
    }

    private static Map<String, Object> status(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
        return reply;
    }

    // ----- CRM sign-on ---------------------------------------------------------------------------

    /**
     * The sign-on service named by ssoindicator (query or form): without a session a page marked
     * "notloggedin" (the app then returns to its login), an unknown indicator or a missing
     * SAMLAttribute a refusal; otherwise a plain page naming the advisor that links on to the partner.
     */
    static StubReply signOn(StubRequest request) throws Exception {
        record(request);
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.html("<html><body class=\"notloggedin\"><p>Your session is no longer valid.</p></body></html>");
        }
        Map<String, String> service = StubData.row("myclient-sso", "SSOINDICATOR", request.field("ssoindicator"));
        if (service == null) {
            return StubReply.html("<html><body><p>Unknown sign-on service " + request.field("ssoindicator") + ".</p></body></html>");
        }
        String signedOn = user;
        if (!service.get("ATTRIBUTES").isEmpty()) {
            String saml = request.field("SAMLAttributes");
            Object parsed = saml == null ? null : new StubRequest.Json(saml).value();
            StringBuilder names = new StringBuilder();
            for (String attribute : service.get("ATTRIBUTES").split(",")) {
                Object value = parsed instanceof Map ? ((Map<?, ?>) parsed).get(attribute) : null;
                if (value == null || "null".equals(value) || value.toString().isBlank()) {
                    return StubReply.html("<html><body><p>Sign-on refused: " + attribute + " is missing.</p></body></html>");
                }
                names.insert(0, value + " ");
            }
            signedOn = names.toString().trim();
        }
        return StubReply.html("<html><body><h1>" + service.get("PARTNER") + "</h1><p>Signed on as " + signedOn + "</p>\n"
                + "<a id=\"" + service.get("LINK_ID") + "\" href=\"" + service.get("LINK") + "\">Continue to "
                + service.get("PARTNER") + "</a>\n</body></html>");
    }
}
