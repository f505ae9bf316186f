/*
 * STAND-IN for the real backend of the app (see StubServer): the all accounts part's book-level
 * services (All Accounts, FYI, My Revenue), answered from stubs/server/data and computed from each
 * request. The book is the accounts of dash-accounts.txt with the positions, orders, activity and
 * cash of the households-*.txt tables; allaccounts-*.txt add the categories, requests, items for
 * attention and revenue.
 */
package stub;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * AllAccountBalanceService, GetAllAccountConspositionsService, AllAccountSymbolHoldingService,
 * AllAccountOrderSummaryService, AllAccountActivityService, GetRCDSummaryService,
 * GetWorkStatusService, ItemForAttentionService, IfaSummaryService, AllAccountCommSummaryService and
 * GetCommSummaryService (VerifyAccountService and the order detail and cancel services are
 * HouseholdsHandlers').
 */
public final class AllAccountsHandlers {
    /** Rows per page of the balances. */
    static final int BALANCE_PAGE = 4;
    /** Rows per page of the activity. */
    static final int ACTIVITY_PAGE = 6;
    /** What the book services received, oldest first: the service path and the fields. */
    public static final List<Map<String, String>> RECEIVED = new ArrayList<>();

    private static final String[] ASSET_CODES = {"S", "O", "M", "B", "N", "C", "X"};
    private static final String[] ASSET_NAMES = {"Equity", "Options", "Mutual Funds", "Fixed Income", "Annuities", "Cash", "Others"};

    private AllAccountsHandlers() {
    }

    static void register() {
        route("/mobile/allaccounts/balances.do", "AllAccountBalanceResponse", AllAccountsHandlers::balances);
        route("/mobile/allaccounts/conspositions.do", "GetAllAccountConspositionsResponse", AllAccountsHandlers::consolidatedPositions);
        route("/mobile/allaccounts/symbolholdings.do", "AllAccountSymbolHoldingResponse", AllAccountsHandlers::symbolHoldings);
        route("/mobile/allaccounts/orders.do", "AllAccountOrderSummaryResponse", AllAccountsHandlers::orders);
        route("/mobile/allaccounts/activity.do", "AllAccountActivityResponse", AllAccountsHandlers::activity);
        route("/mobile/allaccounts/commsummary.do", "AllAccountCommSummaryResponse", AllAccountsHandlers::revenue);
        route("/mobile/allaccounts/commchart.do", "GetCommSummaryResponse", AllAccountsHandlers::revenueByMonth);
        // The account workbook's services (its configs): answered here until that part's own
        // handler takes the path.
        fallback("/mobile/accounts/getrcdsummaryservice.do", "GetRCDSummaryServiceResponse", r -> requests(r, "RCD", "GetRCDSummaryServiceResponse"));
        fallback("/mobile/accounts/getworkstatusservice.do", "GetWorkStatusServiceResponse", r -> requests(r, "WORK", "GetWorkStatusServiceResponse"));
        route("/mobile/fyi/items.do", "ItemForAttentionResponse", AllAccountsHandlers::itemsForAttention);
        route("/mobile/fyi/summary.do", "IfaSummaryResponse", AllAccountsHandlers::ifaSummary);
    }

    /**
     * Routes a path, answering only over a logged-in session (else code 9 under the service's
     * reply root) and recording what was received.
     */
    private static void route(String path, String root, StubServer.Handler handler) {
        StubServer.route(path, logged(path, root, handler));
    }

    /** Routes a path unless another part's handler has it. */
    private static void fallback(String path, String root, StubServer.Handler handler) {
        StubServer.ROUTES.putIfAbsent(path, logged(path, root, handler));
    }

    private static StubServer.Handler logged(String path, String root, StubServer.Handler handler) {
        return request -> {
            Map<String, String> entry = new LinkedHashMap<>(request.fields);
            entry.put("PATH", path);
            synchronized (RECEIVED) {
                RECEIVED.add(entry);
            }
            if (request.sessionUser() == null) {
                return StubReply.xml(root, status("9", "Your session is not valid."));
            }
            return handler.handle(request);
        };
    }

    // ----- All Accounts ------------------------------------------------------------------------

    /**
     * The balances of the book's open accounts (IBD/OFC/IP), sorted by SORT_FIELD (1 account, 2 net
     * worth, 3 total balance) and SORT_TYPE (1 ascending, 2 descending), BALANCE_PAGE at a time: a
     * further page is named by SCROLL_KEY (its first row) and ACCOUNT_NUMBER (that row's account).
     */
    static StubReply balances(StubRequest request) throws Exception {
        List<Map<String, String>> accounts = book(request, "CORR_NUM", "RR_NUM");
        if (accounts == null) {
            return StubReply.xml("AllAccountBalanceResponse", status("1", "An IBD is required."));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> account : accounts) {
            if ("Closed".equalsIgnoreCase(account.get("STATUS"))) {
                continue;
            }
            double[] values = balance(account.get("ACCOUNT_NUMBER"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ACCOUNT", account.get("ACCOUNT_NUMBER"));
            row.put("ACCOUNT_SHORT_NAME", account.get("SHORT_NAME"));
            Map<String, String> category = StubData.row("allaccounts-balances", "ACCOUNT_NUMBER", account.get("ACCOUNT_NUMBER"));
            row.put("CATEGORY", category == null ? account.get("ACCOUNT_TYPE") : category.get("CATEGORY"));
            row.put("TOTAL_BALANCE", money(values[0]));
            row.put("NET_WORTH", money(values[1]));
            row.put("#total", values[0]);
            row.put("#net", values[1]);
            rows.add(row);
        }
        String field = request.field("SORT_FIELD");
        Comparator<Map<String, Object>> order = "2".equals(field) ? Comparator.comparingDouble(r -> (Double) r.get("#net"))
                : "3".equals(field) ? Comparator.comparingDouble(r -> (Double) r.get("#total"))
                : Comparator.comparing(r -> (String) r.get("ACCOUNT"));
        rows.sort("2".equals(request.field("SORT_TYPE")) ? order.reversed() : order);
        int from = 0;
        String scroll = request.field("SCROLL_KEY");
        if (scroll != null && !scroll.isEmpty()) {
            from = Integer.parseInt(scroll);
            if (from >= rows.size() || !rows.get(from).get("ACCOUNT").equals(request.field("ACCOUNT_NUMBER"))) {
                return StubReply.xml("AllAccountBalanceResponse", status("2", "The balances changed; please refresh."));
            }
        }
        int to = Math.min(rows.size(), from + BALANCE_PAGE);
        List<Map<String, Object>> page = new ArrayList<>(rows.subList(from, to));
        page.forEach(r -> {
            r.remove("#total");
            r.remove("#net");
        });
        Map<String, Object> reply = status("0", rows.isEmpty() ? "No accounts found." : "Success");
        reply.put("SCROLL_KEY", to < rows.size() ? String.valueOf(to) : "");
        reply.put("ACCOUNT_NUMBER", to < rows.size() ? (String) rows.get(to).get("ACCOUNT") : "");
        reply.put("FORMATTED_AS_OF_DATE", "As of " + date(0));
        reply.put("BALANCES", page);
        return StubReply.xml("AllAccountBalanceResponse", reply);
    }

    /** {total balance (cash and money fund), net worth (that plus positions, shorts at their negative value, and annuities, less funds due)}. */
    static double[] balance(String account) throws Exception {
        double cash = 0;
        double worth = 0;
        Map<String, String> money = StubData.row("households-accounts", "ACCOUNT", account);
        if (money != null) {
            cash = number(money.get("CASH")) + number(money.get("MONEY_FUND"));
            worth = number(money.get("ANNUITY_VALUE")) - number(money.get("FUNDS_DUE"));
        }
        for (Map<String, String> position : StubData.table("households-positions")) {
            if (account.equals(position.get("ACCOUNT"))) {
                worth += number(position.get("QUANTITY")) * number(position.get("PRICE"));
            }
        }
        return new double[] {cash, cash + worth};
    }

    /** The book's positions summed per asset type, with each type's share of the whole. */
    static StubReply consolidatedPositions(StubRequest request) throws Exception {
        List<Map<String, String>> accounts = book(request, "CORR_NUM", "RR_NUM");
        if (accounts == null) {
            return StubReply.xml("GetAllAccountConspositionsResponse", status("1", "An IBD is required."));
        }
        double[] values = new double[ASSET_CODES.length];
        for (Map<String, String> account : accounts) {
            String number = account.get("ACCOUNT_NUMBER");
            for (Map<String, String> position : StubData.table("households-positions")) {
                if (number.equals(position.get("ACCOUNT"))) {
                    values[asset(position.get("ASSET_TYPE_CODE"))] += number(position.get("QUANTITY")) * number(position.get("PRICE"));
                }
            }
            Map<String, String> money = StubData.row("households-accounts", "ACCOUNT", number);
            if (money != null) {
                values[asset("C")] += number(money.get("CASH")) + number(money.get("MONEY_FUND"));
                values[asset("N")] += number(money.get("ANNUITY_VALUE"));
            }
        }
        double total = 0;
        for (double value : values) {
            total += value;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < ASSET_CODES.length; i++) {
            if (values[i] == 0) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ASSET_TYPE_CODE", ASSET_CODES[i]);
            row.put("ASSET_DESC", ASSET_NAMES[i]);
            row.put("UNFORMTD_MKTVAL", new DecimalFormat("0.00").format(values[i]));
            row.put("MKT_VAL", money(values[i]));
            row.put("FORMTD_MKTVAL", money(values[i]));
            String pct = new DecimalFormat("0.00").format(values[i] * 100 / total);
            row.put("PCT_PORTFOLIO", pct);
            row.put("ASSET_PCT", pct);
            row.put("DETAIL_IND", "N");
            rows.add(row);
        }
        Map<String, Object> reply = status("0", rows.isEmpty() ? "No positions found." : "Success");
        reply.put("AS_OF_DATE", date(0));
        reply.put("POSITION", rows);
        return StubReply.xml("GetAllAccountConspositionsResponse", reply);
    }

    /** The book's accounts holding SYMBOL_ID, with the symbol's description and price. */
    static StubReply symbolHoldings(StubRequest request) throws Exception {
        List<Map<String, String>> accounts = book(request, "CORR_NUM", "RR_NUM");
        String symbol = request.field("SYMBOL_ID");
        if (accounts == null || symbol == null || symbol.trim().isEmpty()) {
            return StubReply.xml("AllAccountSymbolHoldingResponse", status("1", "An IBD and a symbol are required."));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> security = null;
        for (Map<String, String> position : StubData.table("households-positions")) {
            if (!symbol.trim().equalsIgnoreCase(position.get("SYMBOL"))) {
                continue;
            }
            security = position;
            for (Map<String, String> account : accounts) {
                if (account.get("ACCOUNT_NUMBER").equals(position.get("ACCOUNT"))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("ACCOUNT_NUMBER", account.get("ACCOUNT_NUMBER"));
                    row.put("ACCOUNT_SHORT_NAME", account.get("SHORT_NAME"));
                    row.put("QUANTITY", position.get("QUANTITY"));
                    row.put("MARKET_VALUE", money(number(position.get("QUANTITY")) * number(position.get("PRICE"))));
                    rows.add(row);
                }
            }
        }
        if (rows.isEmpty()) {
            return StubReply.xml("AllAccountSymbolHoldingResponse", status("1", "No accounts of this book hold " + symbol.trim().toUpperCase() + "."));
        }
        Map<String, Object> reply = status("0", "Success");
        reply.put("SYMBOL", security.get("SYMBOL"));
        reply.put("SYMBOL_DESCRIPTION", security.get("SEC_DESC"));
        reply.put("PRICE", new DecimalFormat("#,##0.00").format(number(security.get("PRICE"))));
        reply.put("ACCOUNT_TYPE", "ALL");
        reply.put("SCROLL_KEY", "");
        reply.put("AS_OF_DATE", date(0));
        reply.put("VALUATION_DISCLAIMER", "Market values are computed from the last price and are estimates.");
        reply.put("DISCLAIMER", "Holdings shown are those of the accounts of the selected IBD, office and IP.");
        reply.put("HOLDING", rows);
        return StubReply.xml("AllAccountSymbolHoldingResponse", reply);
    }

    /**
     * The book's orders, newest first; their details and cancels are HouseholdsHandlers' (the same
     * orders), whose cancels the status follows.
     */
    static StubReply orders(StubRequest request) throws Exception {
        List<Map<String, String>> accounts = book(request, "CORR_NUM", "RR_NUM");
        if (accounts == null) {
            return StubReply.xml("AllAccountOrderSummaryResponse", status("1", "An IBD is required."));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : StubData.table("households-orders")) {
            Map<String, String> account = find(accounts, order.get("ACCOUNT"));
            if (account == null) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("TRANSACTION", order.get("TRANSACTION"));
            row.put("ORD_DATE_STR", order.get("ORDER_DATE").split(" ")[0]);
            row.put("SHORT_STATUS", HouseholdsHandlers.status(order));
            row.put("STR_ORD_QTY", order.get("QUANTITY"));
            row.put("SEC_DIV_DIST_TXT", order.get("DISTYP"));
            row.put("POSTN_DESC", order.get("DESCRIPTION"));
            row.put("CUST_ACCT_ID", order.get("ACCOUNT"));
            row.put("ACCT_SHORT_NAME", account.get("SHORT_NAME"));
            row.put("SEC_PRD_TXT", order.get("PRODUCT"));
            row.put("ORD_DTL_KEY", order.get("ORD_DTL_KEY"));
            row.put("PCS_REQ_TYPE", "ORD");
            row.put("#when", order.get("ORDER_DATE"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> sortable(r.get("#when"))).reversed());
        rows.forEach(r -> r.remove("#when"));
        Map<String, Object> reply = status("0", rows.isEmpty() ? "No orders found." : "Success");
        reply.put("SCROLL_KEY", "");
        reply.put("ORDER_SUMMARY", rows);
        return StubReply.xml("AllAccountOrderSummaryResponse", reply);
    }

    /** The book's activity, newest trade first, ACTIVITY_PAGE at a time (SCROLL_KEY is the next row). */
    static StubReply activity(StubRequest request) throws Exception {
        List<Map<String, String>> accounts = book(request, "CORR_NUM", "RR_NUM");
        if (accounts == null) {
            return StubReply.xml("AllAccountActivityResponse", status("1", "An IBD is required."));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> entry : StubData.table("households-activity")) {
            Map<String, String> account = find(accounts, entry.get("ACCOUNT"));
            if (account == null) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ACCOUNT_NUMBER", entry.get("ACCOUNT"));
            row.put("ACCOUNT_SHORT_NAME", account.get("SHORT_NAME"));
            row.put("SECURITY_DESCRIPTION", entry.get("SECURITY_DESCRIPTION"));
            row.put("SYMBOL", entry.get("SYMBOL"));
            row.put("CUSIP", entry.get("CUSIP"));
            row.put("BUY_SELL", entry.get("BUY_SELL"));
            row.put("PRICE", entry.get("PRICE"));
            row.put("TRADE_DATE", entry.get("TRADE_DATE"));
            row.put("PROCESS_DATE", entry.get("PROCESS_DATE"));
            row.put("SETTLEMENT_DATE", entry.get("SETTLEMENT_DATE"));
            row.put("QUANTITY", entry.get("QUANTITY"));
            row.put("TRANS_CODE", entry.get("TRANS_CODE"));
            row.put("TRANSACTION", entry.get("TRANSACTION"));
            row.put("BASE_NET_AMOUNT", entry.get("AMOUNT"));
            row.put("TRANS_NET_AMT", money(number(entry.get("AMOUNT"))));
            row.put("TRANS_DESCRIPTION", entry.get("ENTRY_DESCRIPTION"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> r) -> sortable(r.get("TRADE_DATE"))).reversed());
        int from = blank(request.field("SCROLL_KEY")) ? 0 : Integer.parseInt(request.field("SCROLL_KEY"));
        int to = Math.min(rows.size(), from + ACTIVITY_PAGE);
        Map<String, Object> reply = status("0", rows.isEmpty() ? "No activity found." : "Success");
        reply.put("FORMATTED_AS_OF_DATE", "As of " + date(0));
        reply.put("SCROLL_KEY", to < rows.size() ? String.valueOf(to) : "");
        reply.put("TRANS_SEQUENCE_NUMBER", to < rows.size() ? String.valueOf(to) : "");
        reply.put("ACTIVITY", new ArrayList<>(rows.subList(Math.min(from, to), to)));
        return StubReply.xml("AllAccountActivityResponse", reply);
    }

    /**
     * The transaction (KIND RCD) or work (KIND WORK) requests of the period (TIME_PERIOD L7, the last
     * 7 days; any other value, 30) of one account when ACCOUNT_NUMBER is given, else of the
     * IBD/OFC/IP (IBD_NUM, OFC_NUM, IP_NUM), else of all the book's accounts.
     */
    static StubReply requests(StubRequest request, String kind, String root) throws Exception {
        String single = request.field("ACCOUNT_NUMBER");
        List<Map<String, String>> accounts = book(request, "IBD_NUM", "IP_NUM");
        if (accounts == null || !blank(single)) {
            accounts = new ArrayList<>();
            for (Map<String, String> account : StubData.table("dash-accounts")) {
                if (blank(single) || single.trim().equals(account.get("ACCOUNT_NUMBER"))) {
                    accounts.add(account);
                }
            }
        }
        int days = "L7".equals(request.field("TIME_PERIOD")) ? 7 : 30;
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> item : StubData.table("allaccounts-requests")) {
            Map<String, String> account = find(accounts, item.get("ACCOUNT"));
            if (account == null || !kind.equals(item.get("KIND")) || Integer.parseInt(item.get("DAYS_AGO")) > days) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("REQUEST_ID", item.get("REQUEST_ID"));
            row.put("STATUS", item.get("STATUS"));
            row.put("ACCOUNT", item.get("ACCOUNT"));
            row.put("TYPE", item.get("TYPE"));
            row.put("DATES", date(Integer.parseInt(item.get("DAYS_AGO"))));
            row.put("LAST_UPDATE_DATE", date(Integer.parseInt(item.get("UPDATED_DAYS_AGO"))));
            row.put("AMOUNT", blank(item.get("AMOUNT")) ? "" : "$" + item.get("AMOUNT"));
            row.put("ACTIVITY_STATUS", item.get("ACTIVITY_STATUS"));
            row.put("ACTIVITY_NAME", item.get("ACTIVITY_NAME"));
            row.put("SHORT_NAME", account.get("SHORT_NAME"));
            row.put("CHECK_NUM", item.get("CHECK_NUM"));
            row.put("F_CHECK_NUM", blank(item.get("CHECK_NUM")) ? "" : "Check #" + item.get("CHECK_NUM"));
            row.put("F_REQUEST_ID", "Request ID: " + item.get("REQUEST_ID"));
            row.put("INITIATED_USER_ID", item.get("INITIATED_USER_ID"));
            row.put("UPDATED_USER_ID", item.get("UPDATED_USER_ID"));
            rows.add(row);
        }
        Map<String, Object> reply = status("0", rows.isEmpty() ? "No requests in this period." : "Success");
        reply.put("PAGING_KEY", "");
        reply.put("DATA_LIST", rows);
        return StubReply.xml(root, reply);
    }

    // ----- FYI ---------------------------------------------------------------------------------

    /** The book's items for attention counted per type. */
    static StubReply itemsForAttention(StubRequest request) throws Exception {
        List<Map<String, String>> accounts = book(request, "CORR_NUM", "RR_NUM");
        if (accounts == null) {
            return StubReply.xml("ItemForAttentionResponse", status("1", "An IBD is required."));
        }
        Map<String, Map<String, String>> types = new LinkedHashMap<>();
        for (Map<String, String> item : StubData.table("allaccounts-fyi")) {
            if (find(accounts, item.get("ACCOUNT_NUMBER")) == null) {
                continue;
            }
            Map<String, String> type = types.computeIfAbsent(item.get("IFA_TYPE_CODE"), code -> {
                Map<String, String> t = new LinkedHashMap<>();
                t.put("IFA_TYPE_CODE", code);
                t.put("IFA_TYPE_DESCRIPTION", item.get("IFA_TYPE_DESCRIPTION"));
                t.put("TOTAL_COUNT", "0");
                return t;
            });
            type.put("TOTAL_COUNT", String.valueOf(Integer.parseInt(type.get("TOTAL_COUNT")) + 1));
        }
        Map<String, Object> reply = status("0", types.isEmpty() ? "There are no items for attention." : "Success");
        reply.put("SCROLL_KEY", "");
        reply.put("TRANS_SEQUENCE_NUMBER", "");
        reply.put("IFA_COUNT_AND_SUMMARIES", List.of(Map.of("IFA_COUNT_AND_SUMMARY_ITEM", new ArrayList<>(types.values()))));
        return StubReply.xml("ItemForAttentionResponse", reply);
    }

    /** The book's items of one type (IFA_TYPE_CODE): the account, when and its fields. */
    static StubReply ifaSummary(StubRequest request) throws Exception {
        List<Map<String, String>> accounts = book(request, "CORR_NUM", "RR_NUM");
        if (accounts == null) {
            return StubReply.xml("IfaSummaryResponse", status("1", "An IBD is required."));
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> item : StubData.table("allaccounts-fyi")) {
            Map<String, String> account = find(accounts, item.get("ACCOUNT_NUMBER"));
            if (account == null || !item.get("IFA_TYPE_CODE").equals(request.field("IFA_TYPE_CODE"))) {
                continue;
            }
            // One DISPLAY_COLOUMNS per column, each holding its COLOUMN, as the detail pages read them.
            List<Map<String, Object>> columns = new ArrayList<>();
            for (String pair : item.get("DETAILS").split(";")) {
                Map<String, String> column = new LinkedHashMap<>();
                column.put("NAME", pair.split("=", 2)[0]);
                column.put("VALUE", pair.split("=", 2)[1]);
                columns.add(Map.of("COLOUMN", column));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ACCT_SHT_NAME", account.get("SHORT_NAME"));
            row.put("ACCOUNT_NUMBER", item.get("ACCOUNT_NUMBER"));
            row.put("REG_TIME_STAMP", item.get("REG_TIME_STAMP"));
            row.put("DISPLAY_COLOUMNS", columns);
            items.add(row);
        }
        if (items.isEmpty()) {
            return StubReply.xml("IfaSummaryResponse", status("1", "No items of type " + request.field("IFA_TYPE_CODE") + "."));
        }
        Map<String, Object> reply = status("0", "Success");
        reply.put("SCROLL_KEY", "");
        reply.put("IFASUMMARIESLIST", List.of(Map.of("IFASUMMARIES", items)));
        return StubReply.xml("IfaSummaryResponse", reply);
    }

    // ----- My Revenue --------------------------------------------------------------------------

    /**
     * The book's revenue per source: the current day, month, the year to date and what is still to
     * settle, "today" being the latest date of the rows; the Total line adds them up.
     */
    static StubReply revenue(StubRequest request) throws Exception {
        List<Map<String, String>> rows = revenueRows(request, "CORR_NUM", "RR_NUM");
        if (rows == null) {
            return StubReply.xml("AllAccountCommSummaryResponse", status("1", "An IBD is required."));
        }
        Calendar today = Calendar.getInstance();
        today.setTime(latest(rows));
        Map<String, double[]> titles = new LinkedHashMap<>();
        for (Map<String, String> row : rows) {
            Calendar when = Calendar.getInstance();
            when.setTime(parse(row.get("DATE")));
            double amount = number(row.get("AMOUNT"));
            for (String title : new String[] {row.get("TITLE"), "Total"}) {
                double[] sums = titles.computeIfAbsent(title, t -> new double[4]);
                boolean year = when.get(Calendar.YEAR) == today.get(Calendar.YEAR);
                sums[0] += when.equals(today) ? amount : 0;
                sums[1] += year && when.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? amount : 0;
                sums[2] += "N".equals(row.get("SETTLED")) ? amount : 0;
                sums[3] += year ? amount : 0;
            }
        }
        // The Total line last, zero for a book without revenue.
        titles.put("Total", titles.containsKey("Total") ? titles.remove("Total") : new double[4]);
        List<Map<String, String>> lines = new ArrayList<>();
        titles.forEach((title, sums) -> {
            Map<String, String> line = new LinkedHashMap<>();
            line.put("TITLE", title);
            line.put("CURRENT_DAY_VALUE", amount(sums[0]));
            line.put("CURRENT_MONTH_VALUE", amount(sums[1]));
            line.put("FUTURE_SETTLEMENT", amount(sums[2]));
            line.put("YEAR_TO_DATE", amount(sums[3]));
            line.put("GRAND_TOTAL", amount(sums[3] + sums[2]));
            lines.add(0, line);
        });
        Map<String, Object> reply = status("0", "Success");
        reply.put("CURRENT_MONTH", new SimpleDateFormat("MMMM", Locale.US).format(today.getTime()));
        reply.put("YEAR_TO_DATE", String.valueOf(today.get(Calendar.YEAR)));
        reply.put("COMM_INFO_REVENUE", lines);
        return StubReply.xml("AllAccountCommSummaryResponse", reply);
    }

    /** The book's revenue per month, the six months up to the latest date of the rows. */
    static StubReply revenueByMonth(StubRequest request) throws Exception {
        List<Map<String, String>> rows = revenueRows(request, "IBD_NUM", "IP_NUM");
        if (rows == null) {
            return StubReply.xml("GetCommSummaryResponse", status("1", "An IBD is required."));
        }
        Calendar month = Calendar.getInstance();
        month.setTime(latest(rows));
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -5);
        TreeMap<String, Double> sums = new TreeMap<>();
        for (int i = 0; i < 6; i++) {
            sums.put(new SimpleDateFormat("yyyyMM", Locale.US).format(month.getTime()), 0.0);
            month.add(Calendar.MONTH, 1);
        }
        for (Map<String, String> row : rows) {
            String key = new SimpleDateFormat("yyyyMM", Locale.US).format(parse(row.get("DATE")));
            sums.computeIfPresent(key, (k, sum) -> sum + number(row.get("AMOUNT")));
        }
        List<Map<String, String>> months = new ArrayList<>();
        for (Map.Entry<String, Double> sum : sums.descendingMap().entrySet()) {
            Map<String, String> line = new LinkedHashMap<>();
            line.put("COMM_MONTH", new SimpleDateFormat("MMMM", Locale.US).format(new SimpleDateFormat("yyyyMM", Locale.US).parse(sum.getKey())).toUpperCase(Locale.US));
            line.put("TOTAL_CURR_DAY_AMT", amount(sum.getValue()));
            months.add(line);
        }
        Map<String, Object> reply = status("0", "Success");
        reply.put("COMM_INFO", months);
        return StubReply.xml("GetCommSummaryResponse", reply);
    }

    private static List<Map<String, String>> revenueRows(StubRequest request, String ibdField, String ipField) throws Exception {
        List<Map<String, String>> accounts = book(request, ibdField, ipField);
        if (accounts == null) {
            return null;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : StubData.table("allaccounts-revenue")) {
            if (find(accounts, row.get("ACCOUNT_NUMBER")) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Date latest(List<Map<String, String>> rows) throws ParseException {
        Date latest = new Date();
        boolean first = true;
        for (Map<String, String> row : rows) {
            Date when = parse(row.get("DATE"));
            if (first || when.after(latest)) {
                latest = when;
                first = false;
            }
        }
        return latest;
    }

    // ----- shared ------------------------------------------------------------------------------

    /**
     * The accounts of dash-accounts in the request's IBD (ibdField), OFC_NUM and IP (ipField); an
     * OFC or IP of "ALL" (or none) takes all. Null when no IBD is given.
     */
    static List<Map<String, String>> book(StubRequest request, String ibdField, String ipField) throws Exception {
        String ibd = request.field(ibdField);
        if (blank(ibd) || "ALL".equalsIgnoreCase(ibd.trim())) {
            return null;
        }
        List<Map<String, String>> accounts = new ArrayList<>();
        for (Map<String, String> account : StubData.table("dash-accounts")) {
            if (matches(ibd, account.get("IBD")) && matches(request.field("OFC_NUM"), account.get("OFC"))
                    && matches(request.field(ipField), account.get("RR"))) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    private static boolean matches(String wanted, String value) {
        return blank(wanted) || "ALL".equalsIgnoreCase(wanted.trim()) || wanted.trim().equalsIgnoreCase(value);
    }

    private static Map<String, String> find(List<Map<String, String>> accounts, String number) {
        for (Map<String, String> account : accounts) {
            if (account.get("ACCOUNT_NUMBER").equals(number)) {
                return account;
            }
        }
        return null;
    }

    private static int asset(String code) {
        for (int i = 0; i < ASSET_CODES.length; i++) {
            if (ASSET_CODES[i].equals(code)) {
                return i;
            }
        }
        return ASSET_CODES.length - 1;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static double number(String text) {
        return blank(text) ? 0 : Double.parseDouble(text.replace(",", "").replace("$", ""));
    }

    /** "$1,234.50", "-$20.00". */
    static String money(double value) {
        return (value < 0 ? "-$" : "$") + amount(Math.abs(value));
    }

    /** "1,234.50". */
    static String amount(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    /** Today less some days, MM/dd/yyyy. */
    static String date(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime());
    }

    private static Date parse(String date) throws ParseException {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date);
    }

    /** "MM/dd/yyyy[ HH:mm]" as "yyyyMMdd[ HH:mm]", for sorting. */
    private static String sortable(String date) {
        String day = date.split(" ")[0];
        String[] p = day.split("/");
        return p[2] + p[0] + p[1] + date.substring(day.length());
    }

    private static Map<String, Object> status(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
        return reply;
    }
}
