/*
 * STAND-IN for the real backend of the app (see StubServer): the household workbook's services,
 * answered from stubs/server/data/households-*.txt and computed from each request.
 */
package stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The household workbook: a group's profile, balances, month-end values, positions by asset type
 * and their detail, money flow, activity, orders (detail, cancel with violations), unrealized and
 * realized gain/loss and projected cash; also VerifyAccountService and GetPrjCashFlowService, which
 * the account screens call too. Every group service needs a logged-in session whose advisor
 * created the group (RETURN_CODE 8 without a session, 2 for a group that is not the advisor's).
 */
public final class HouseholdsHandlers {
    /** Orders cancelled so far (ORD_DTL_KEY); they list as Cancelled until cleared. */
    public static final Set<String> CANCELLED = ConcurrentHashMap.newKeySet();
    /** The cancel requests received, oldest first (their fields). */
    public static final List<Map<String, String>> CANCEL_REQUESTS = Collections.synchronizedList(new ArrayList<>());

    static final int MONEY_FLOW_PAGE = 3;
    static final int ORDER_PAGE = 5;
    static final int GAIN_LOSS_PAGE = 25;
    static final String[][] ASSET_TYPES = {
            {"S", "EQUITIES"}, {"O", "OPTIONS"}, {"M", "MUTUAL FUNDS"}, {"B", "FIXED-INCOME SECURITIES"},
            {"N", "ANNUTIES AND INSURANCE"}, {"C", "CASH,MONEY FUND & BANK DEPOSIT"}, {"X", "OTHERS"}};

    private HouseholdsHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/households/profile.do", HouseholdsHandlers::profile);
        StubServer.route("/mobile/households/balance.do", HouseholdsHandlers::balance);
        StubServer.route("/mobile/households/summary.do", HouseholdsHandlers::summary);
        StubServer.route("/mobile/households/positions.do", HouseholdsHandlers::positions);
        StubServer.route("/mobile/households/positiondetail.do", HouseholdsHandlers::positionDetail);
        StubServer.route("/mobile/households/moneyflow.do", HouseholdsHandlers::moneyFlow);
        StubServer.route("/mobile/households/activity.do", HouseholdsHandlers::activity);
        StubServer.route("/mobile/households/orders.do", HouseholdsHandlers::orders);
        StubServer.route("/mobile/households/ugl.do", HouseholdsHandlers::unrealized);
        StubServer.route("/mobile/households/rgl.do", HouseholdsHandlers::realized);
        StubServer.route("/mobile/prjcashflow.do", HouseholdsHandlers::projectedCash);
        StubServer.route("/mobile/verifyaccount.do", HouseholdsHandlers::verifyAccount);
        StubServer.route("/mobile/orderdetail.do", HouseholdsHandlers::orderDetail);
        StubServer.route("/mobile/cancelequityorder.do", r -> cancel(r, "Equity"));
        StubServer.route("/mobile/cancelmforder.do", r -> cancel(r, "Mutual Fund"));
    }

    /** The group of the request, checked against the session; null after setting the refusal. */
    private static Map<String, String> group(StubRequest request, Map<String, Object> reply) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            fail(reply, "8", "Your session has expired. Please log in again.");
            return null;
        }
        String groupId = request.field("GROUP_ID");
        Map<String, String> group = StubData.row("households-groups", "GROUP_ID", groupId);
        String creator = request.field("CREATOR_ID") != null ? request.field("CREATOR_ID") : request.field("GROUP_CREATOR_ID");
        if (group == null || !user.equalsIgnoreCase(group.get("CREATOR_ID"))
                || (creator != null && !creator.equalsIgnoreCase(group.get("CREATOR_ID")))) {
            fail(reply, "2", "Household " + groupId + " is not available to you.");
            return null;
        }
        return group;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", "0");
        reply.put("MESSAGE", "Success");
        reply.put("TAP_RETURN_CODE", "0");
        return reply;
    }

    private static void fail(Map<String, Object> reply, String code, String message) {
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
        reply.put("TAP_RETURN_CODE", code);
    }

    private static List<Map<String, String>> accounts(String groupId) throws Exception {
        List<Map<String, String>> accounts = new ArrayList<>();
        for (Map<String, String> a : StubData.table("households-accounts")) {
            if (a.get("GROUP_ID").equals(groupId)) {
                accounts.add(a);
            }
        }
        return accounts;
    }

    /** Rows of a table whose ACCOUNT is one of the accounts, in table order. */
    private static List<Map<String, String>> ofAccounts(String table, List<Map<String, String>> accounts) throws Exception {
        List<String> numbers = new ArrayList<>();
        for (Map<String, String> a : accounts) {
            numbers.add(a.get("ACCOUNT"));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : StubData.table(table)) {
            if (numbers.contains(row.get("ACCOUNT"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> account(List<Map<String, String>> accounts, String number) {
        for (Map<String, String> a : accounts) {
            if (a.get("ACCOUNT").equals(number)) {
                return a;
            }
        }
        return null;
    }

    static BigDecimal num(String value) {
        return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.replace(",", "").trim());
    }

    /** "12,345.67" (negative "-12,345.67"). */
    static String money(BigDecimal value) {
        return new DecimalFormat("#,##0.00").format(value.setScale(2, RoundingMode.HALF_UP));
    }

    static String dollars(BigDecimal value) {
        return value.signum() < 0 ? "-$" + money(value.negate()) : "$" + money(value);
    }

    static BigDecimal marketValue(Map<String, String> position) {
        return num(position.get("QUANTITY")).multiply(num(position.get("PRICE")));
    }

    static String percent(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? "0.0" : part.multiply(BigDecimal.valueOf(100)).divide(whole, 1, RoundingMode.HALF_UP).toPlainString();
    }

    /** "MM/dd/yyyy[ HH:mm]" as "yyyyMMdd[HHmm]", for newest-first ordering. */
    static String sortable(String date) {
        String[] p = date.split("[/ :]");
        return p[2] + p[0] + p[1] + (p.length > 4 ? p[3] + p[4] : "");
    }

    // ---- profile, balances, month-end values

    static StubReply profile(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            reply.put("ACCOUNT_SHORT_NAME", group.get("CLIENT_NAME"));
            reply.put("ADDRESS_FIELDS_1", group.get("ADDRESS_1"));
            reply.put("ADDRESS_FIELDS_2", group.get("ADDRESS_2"));
            reply.put("DAY_PHONE_NUMBER", group.get("DAY_PHONE"));
            reply.put("EVE_PHONE_NUMBER", group.get("EVE_PHONE"));
        }
        return StubReply.xml("GetAccountProfileResponse", reply);
    }

    /** One account's (or a group's summed) balances, as BigDecimals by balance name. */
    static Map<String, BigDecimal> balances(List<Map<String, String>> accounts) throws Exception {
        BigDecimal[] values = AccountsHandlers.longShort(ofAccounts("households-positions", accounts), false);
        BigDecimal lmv = values[0], smv = values[1];
        BigDecimal cash = BigDecimal.ZERO, fund = BigDecimal.ZERO, annuity = BigDecimal.ZERO, due = BigDecimal.ZERO;
        for (Map<String, String> a : accounts) {
            cash = cash.add(num(a.get("CASH")));
            fund = fund.add(num(a.get("MONEY_FUND")));
            annuity = annuity.add(num(a.get("ANNUITY_VALUE")));
            due = due.add(num(a.get("FUNDS_DUE")));
        }
        Map<String, BigDecimal> b = new LinkedHashMap<>();
        BigDecimal equity = lmv.subtract(smv).add(cash).add(fund);
        BigDecimal value = equity.add(annuity);
        b.put("NET_WORTH", value.subtract(due));
        b.put("LONG_MARKET_VALUE", lmv);
        b.put("SHORT_MARKET_VALUE", smv);
        b.put("MONEY_FUNDS_BALANCE", fund);
        b.put("TOTAL_EQUITY", equity);
        b.put("CASH_AVAILABLE", cash);
        b.put("ACCOUNT_VALUE", value);
        b.put("ANNUITY_VALUE", annuity);
        b.put("BUYING_POWER", cash.add(fund).subtract(due));
        b.put("FUNDS_DUE", due);
        return b;
    }

    static StubReply balance(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            List<Map<String, String>> accounts = accounts(group.get("GROUP_ID"));
            if (accounts.isEmpty()) {
                fail(reply, "1", "Balances are not available for " + group.get("GROUP_DESCRIPTION") + ": it holds no accounts.");
                reply.put("TAP_RETURN_CODE", "1");
            } else {
                balances(accounts).forEach((k, v) -> reply.put(k, dollars(v)));
                if ("Y".equalsIgnoreCase(request.field("GET_ACCT_LIST"))) {
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (Map<String, String> a : accounts) {
                        Map<String, BigDecimal> b = balances(List.of(a));
                        Map<String, String> row = new LinkedHashMap<>();
                        row.put("ACCOUNT_SHORT_NAME", a.get("SHORT_NAME"));
                        row.put("ACCOUNT", a.get("ACCOUNT"));
                        row.put("FUNDS_AVAILABLE_TRADE", money(b.get("BUYING_POWER")));
                        row.put("TOTAL_BALANCE", money(b.get("TOTAL_EQUITY")));
                        row.put("NET_WORTH", b.get("NET_WORTH").setScale(2, RoundingMode.HALF_UP).toPlainString());
                        row.put("F_NET_WORTH", dollars(b.get("NET_WORTH")));
                        rows.add(row);
                    }
                    reply.put("ACC_BALANCES", rows);
                }
            }
        }
        return StubReply.xml("GetGroupBalanceResponse", reply);
    }

    static StubReply summary(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            if (!"netBalance".equals(request.field("FILTER_CODE"))) {
                fail(reply, "3", "Unknown FILTER_CODE " + request.field("FILTER_CODE") + ".");
            } else {
                List<Map<String, String>> items = new ArrayList<>();
                for (Map<String, String> m : StubData.table("households-monthly")) {
                    if (m.get("GROUP_ID").equals(group.get("GROUP_ID"))) {
                        Map<String, String> item = new LinkedHashMap<>();
                        item.put("MARKET_VALUE_DATE", m.get("MARKET_VALUE_DATE"));
                        item.put("MARKET_VALUE", m.get("MARKET_VALUE"));
                        items.add(item);
                    }
                }
                reply.put("NET_WORTH", dollars(balances(accounts(group.get("GROUP_ID"))).get("NET_WORTH")));
                reply.put("NET_BALANCE_ITEM", items);
            }
        }
        return StubReply.xml("GetGroupSummaryResponse", reply);
    }

    // ---- positions

    /** The group's positions plus one cash position per account (cash and money fund, type C). */
    static List<Map<String, String>> holdings(List<Map<String, String>> accounts) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>(ofAccounts("households-positions", accounts));
        for (Map<String, String> a : accounts) {
            BigDecimal cash = num(a.get("CASH")).add(num(a.get("MONEY_FUND")));
            if (cash.signum() != 0) {
                Map<String, String> p = new LinkedHashMap<>();
                p.put("ACCOUNT", a.get("ACCOUNT"));
                p.put("SYMBOL", "CASH");
                p.put("SEC_DESC", "CASH AND MONEY FUND " + a.get("ACCOUNT"));
                p.put("ASSET_TYPE_CODE", "C");
                p.put("QUANTITY", cash.toPlainString());
                p.put("PRICE", "1.00");
                rows.add(p);
            }
        }
        return rows;
    }

    static StubReply positions(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            List<Map<String, String>> holdings = holdings(accounts(group.get("GROUP_ID")));
            BigDecimal total = BigDecimal.ZERO;
            Map<String, BigDecimal> byType = new LinkedHashMap<>();
            for (String[] type : ASSET_TYPES) {
                for (Map<String, String> p : holdings) {
                    if (p.get("ASSET_TYPE_CODE").equals(type[0])) {
                        byType.merge(type[0], marketValue(p), BigDecimal::add);
                        total = total.add(marketValue(p));
                    }
                }
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] type : ASSET_TYPES) {
                BigDecimal value = byType.get(type[0]);
                if (value != null) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("ASSET_TYPE_CODE", type[0]);
                    row.put("ASSET_DESC", type[1]);
                    row.put("UNFORMTD_MKTVAL", value.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    row.put("FORMTD_MKTVAL", dollars(value));
                    row.put("MKT_VAL", money(value));
                    row.put("PCT_PORTFOLIO", percent(value, total));
                    row.put("ASSET_PCT", percent(value, total));
                    row.put("DETAIL_IND", "Y");
                    rows.add(row);
                }
            }
            reply.put("AS_OF_DATE", group.get("AS_OF_DATE"));
            reply.put("POSITION", rows);
        }
        return StubReply.xml("GetConspositionsResponse", reply);
    }

    static StubReply positionDetail(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            String type = request.field("ASSET_TYPE_CODE");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : holdings(accounts(group.get("GROUP_ID")))) {
                if (p.get("ASSET_TYPE_CODE").equals(type)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("SYMBOL", p.get("SYMBOL"));
                    row.put("SEC_DESC", p.get("SEC_DESC"));
                    row.put("TRADE_QTY", num(p.get("QUANTITY")).stripTrailingZeros().toPlainString());
                    row.put("FORMAT_PRICE", dollars(num(p.get("PRICE"))));
                    row.put("F_MARKET_VALUE", dollars(marketValue(p)));
                    row.put("PRICE", money(num(p.get("PRICE"))));
                    row.put("MARKET_VALUE", dollars(marketValue(p)));
                    rows.add(row);
                }
            }
            if (rows.isEmpty()) {
                fail(reply, "1", "No " + type + " positions in " + group.get("GROUP_DESCRIPTION") + ".");
            }
            reply.put("SCROLL_KEY", "");
            reply.put("POSITION", rows);
        }
        return StubReply.xml("GetConspositionDetailResponse", reply);
    }

    // ---- money flow and activity

    /** The group's activity, newest first, each row with its account's short name. */
    static List<Map<String, String>> activityOf(List<Map<String, String>> accounts) throws Exception {
        List<Map<String, String>> rows = ofAccounts("households-activity", accounts);
        rows.sort((a, b) -> sortable(b.get("PROCESS_DATE")).compareTo(sortable(a.get("PROCESS_DATE"))));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> row = new LinkedHashMap<>();
            BigDecimal amount = num(r.get("AMOUNT"));
            row.put("PROCESS_DATE", r.get("PROCESS_DATE"));
            row.put("ACCOUNT_NUMBER", r.get("ACCOUNT"));
            row.put("ACCOUNT_SHORT_NAME", account(accounts, r.get("ACCOUNT")).get("SHORT_NAME"));
            row.put("SECURITY_DESCRIPTION", r.get("SECURITY_DESCRIPTION"));
            row.put("SYMBOL", r.get("SYMBOL"));
            row.put("CUSIP", r.get("CUSIP"));
            row.put("BUY_SELL", r.get("BUY_SELL"));
            row.put("PRICE", r.get("PRICE"));
            row.put("TRADE_DATE", r.get("TRADE_DATE"));
            row.put("SETTLEMENT_DATE", r.get("SETTLEMENT_DATE"));
            row.put("QUANTITY", r.get("QUANTITY"));
            row.put("ENTRY_DESCRIPTION", r.get("ENTRY_DESCRIPTION"));
            row.put("TRANS_CODE", r.get("TRANS_CODE"));
            row.put("TRANSACTION_CODE", r.get("TRANS_CODE"));
            row.put("TRANSACTION", r.get("TRANSACTION"));
            row.put("TRANS_DESCRIPTION", r.get("ENTRY_DESCRIPTION"));
            row.put("BASE_NET_AMOUNT", dollars(amount));
            row.put("TRANS_NET_AMOUNT", money(amount));
            out.add(row);
        }
        return out;
    }

    /** A start index from a key that is a number, else 0. */
    static int start(String key) {
        try {
            return key == null || key.trim().isEmpty() ? 0 : Math.max(0, Integer.parseInt(key.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static StubReply moneyFlow(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            List<Map<String, String>> flows = new ArrayList<>();
            for (Map<String, String> row : activityOf(accounts(group.get("GROUP_ID")))) {
                if ("DEP".equals(row.get("TRANS_CODE")) || "WD".equals(row.get("TRANS_CODE"))) {
                    flows.add(row);
                }
            }
            int from = start(request.field("SCROLL_KEY"));
            int to = Math.min(flows.size(), from + MONEY_FLOW_PAGE);
            List<Map<String, String>> deposits = new ArrayList<>();
            List<Map<String, String>> withdrawals = new ArrayList<>();
            for (Map<String, String> row : flows.subList(Math.min(from, to), to)) {
                ("DEP".equals(row.get("TRANS_CODE")) ? deposits : withdrawals).add(row);
            }
            reply.put("SCROLL_KEY", to < flows.size() ? String.valueOf(to) : "");
            reply.put("TRANS_SEQUENCE_NUMBER", "");
            reply.put("DEPOSITS", deposits);
            reply.put("WITHDRAWALS", withdrawals);
        }
        return StubReply.xml("GetGroupMoneyFlowResponse", reply);
    }

    static StubReply activity(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            List<Map<String, String>> rows = activityOf(accounts(group.get("GROUP_ID")));
            int max = start(request.field("MAX_ITEMS"));
            max = max <= 0 ? 20 : max;
            int from = start(request.field("SCROLL_KEY"));
            int to = Math.min(rows.size(), from + max);
            reply.put("SCROLL_KEY", to < rows.size() ? String.valueOf(to) : "");
            reply.put("TRANS_SEQUENCE_NUMBER", "");
            reply.put("FORMATTED_AS_OF_DATE", "As of " + group.get("AS_OF_DATE"));
            reply.put("ACTIVITY", rows.subList(Math.min(from, to), to));
        }
        return StubReply.xml("GetGroupActivityResponse", reply);
    }

    // ---- orders

    /** An order's status, Cancelled once cancelled here. */
    static String status(Map<String, String> order) {
        return CANCELLED.contains(order.get("ORD_DTL_KEY")) ? "Cancelled" : order.get("STATUS");
    }

    static boolean cancellable(Map<String, String> order) {
        return "Open".equals(status(order)) && ("Equity".equals(order.get("PRODUCT")) || "Mutual Fund".equals(order.get("PRODUCT")));
    }

    static StubReply orders(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            List<Map<String, String>> accounts = accounts(group.get("GROUP_ID"));
            List<Map<String, String>> orders = ofAccounts("households-orders", accounts);
            orders.sort((a, b) -> sortable(b.get("ORDER_DATE")).compareTo(sortable(a.get("ORDER_DATE"))));
            int from = start(request.field("SCROLL_KEY"));
            int to = Math.min(orders.size(), from + ORDER_PAGE);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> o : orders.subList(Math.min(from, to), to)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("TRANSACTION", o.get("TRANSACTION"));
                row.put("ORD_DATE_TIME_STR", o.get("ORDER_DATE").substring(0, 10));
                row.put("SHORT_STATUS", status(o));
                row.put("STR_ORD_QTY", o.get("QUANTITY"));
                row.put("SEC_DIV_DISTYP_TXT", o.get("DISTYP"));
                row.put("POSTN_DESC", o.get("SYMBOL") + " " + o.get("DESCRIPTION"));
                row.put("CUST_ACCT_ID", o.get("ACCOUNT"));
                row.put("ACCT_SHORT_NAME", account(accounts, o.get("ACCOUNT")).get("SHORT_NAME"));
                row.put("SEC_PRD_TXT", o.get("PRODUCT"));
                row.put("ORD_DTL_KEY", o.get("ORD_DTL_KEY"));
                row.put("PCS_RQST_TYPE", "ORD");
                rows.add(row);
            }
            reply.put("SCROLL_KEY", to < orders.size() ? String.valueOf(to) : "");
            reply.put("ORDER_SUMMARY", rows);
        }
        return StubReply.xml("GetGroupOrderSummaryResponse", reply);
    }

    /** The order named by ORDER_DTL_KEY if its account is in one of the session advisor's groups. */
    static Map<String, String> ownOrder(StubRequest request, Map<String, Object> reply) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            fail(reply, "8", "Your session has expired. Please log in again.");
            return null;
        }
        Map<String, String> order = StubData.row("households-orders", "ORD_DTL_KEY", request.field("ORDER_DTL_KEY"));
        Map<String, String> account = order == null ? null : StubData.row("households-accounts", "ACCOUNT", order.get("ACCOUNT"));
        Map<String, String> group = account == null ? null : StubData.row("households-groups", "GROUP_ID", account.get("GROUP_ID"));
        if (group == null || !user.equalsIgnoreCase(group.get("CREATOR_ID"))) {
            fail(reply, "2", "Order " + request.field("ORDER_DTL_KEY") + " was not found.");
            return null;
        }
        return order;
    }

    /** The code that acknowledges an order's violations. */
    static String approvalCode(Map<String, String> order) {
        return "AP" + Math.abs(order.get("ORD_DTL_KEY").hashCode() % 9000 + 1000);
    }

    static StubReply orderDetail(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> order = ownOrder(request, reply);
        if (order != null) {
            if (!order.get("PRODUCT").equals(request.field("PRODUCT_CODE"))) {
                fail(reply, "3", "Order " + order.get("ORD_DTL_KEY") + " is not a " + request.field("PRODUCT_CODE") + " order.");
            } else {
                String account = order.get("ACCOUNT");
                BigDecimal qty = num(order.get("QUANTITY"));
                BigDecimal price = num(order.get("LIMIT_PRICE"));
                reply.put("ORDER_DTL_KEY", order.get("ORD_DTL_KEY"));
                reply.put("ACCOUNT_NUMBER", account);
                reply.put("KEY_VALUE", "KV" + order.get("ORD_DTL_KEY"));
                reply.put("TRANSACTION", order.get("TRANSACTION"));
                reply.put("SEC_DESC_TXT", order.get("DESCRIPTION"));
                reply.put("SHORT_SAT", status(order));
                reply.put("ORDER_DATE_TIME", order.get("ORDER_DATE"));
                reply.put("SYMBOL_ID", order.get("SYMBOL"));
                reply.put("SECURITY_ID", "SYMBOL");
                reply.put("SECURITY_NAME", order.get("SYMBOL"));
                reply.put("CUSIP_ID", "");
                Map<String, String> security = StubData.row("quotes-securities", "SYMBOL", order.get("SYMBOL"));
                String exchange = security == null ? "" : security.get("EXCHANGE");
                reply.put("DOC_LOCATION", exchange);
                reply.put("NME_TXT1", exchange);
                reply.put("PLAN_TYPE", order.get("DISTYP"));
                reply.put("STR_QTY", order.get("QUANTITY"));
                reply.put("ORDER_QUANTITY", order.get("QUANTITY"));
                // The change ticket fills its Quantity from this field.
                reply.put("DIGITAL_SIGNATURES_FLG", order.get("QUANTITY"));
                reply.put("ODL_AMT", order.get("STOP_PRICE"));
                reply.put("IPO_PRC", order.get("LIMIT_PRICE"));
                reply.put("TRADE_PRICE", "Executed".equals(status(order)) ? order.get("LIMIT_PRICE") : "");
                // An order without a price has no amount: these read empty, as other fields it lacks.
                String amount = order.get("LIMIT_PRICE").isEmpty() ? "" : money(qty.multiply(price));
                reply.put("ORDER_AMOUNT", amount);
                reply.put("PRINCIPAL", amount);
                reply.put("STR_PRINCIPAL", amount);
                reply.put("NET_AMT", amount);
                reply.put("DURATION_CODE", order.get("DURATION"));
                reply.put("ACCT_TYP_TXT", StubData.row("households-accounts", "ACCOUNT", account).get("ACCT_TYPE"));
                reply.put("APPL_DIFF_ADR_IND", "No");
                reply.put("RR1", "R01");
                reply.put("RR_NAME", "R01");
                reply.put("STR_TRD_DT", order.get("ORDER_DATE").substring(0, 10));
                reply.put("SUB_REQUEST_TYPE_CODE", request.field("SUBREQUEST_TYPE_CODE"));
                reply.put("ORDER_REF_NUMBER", "R" + order.get("ORD_DTL_KEY"));
                // The detail pages show their Ref Num from these, and every other field they show
                // as it is: empty where the data's order has none.
                for (String ref : new String[] {"CHKG_ACTY_REF_NUM", "TRANSH_MSTCRD_REF_NUM", "REFERENCE_NUM"}) {
                    reply.put(ref, "R" + order.get("ORD_DTL_KEY"));
                }
                reply.put("EXEC_QTY", "Executed".equals(status(order)) ? order.get("QUANTITY") : "");
                for (String none : new String[] {"SALES_CREDIT", "PRINCIPAL_AGENCY_IND", "RR2", "COMMENTS_ON_CONFIRM",
                        "IBD_ORDER_RECEIPT", "SEC_IBD_ORD_RCV_FROM_NAME", "SEC_DISCRETION_EXCERCISED", "SEC_TERMS_AND_CONDITIONS",
                        "SOLTETO_ORDER_RECEIPT", "SEC_PER_ORD_RCV_FROM_NAME", "TRANSACTION_SOURCE", "REINVEST", "NAV_IND", "AS_OF_DATE",
                        "FI_ID", "VENDOR_CODE", "VENDOR_NAME", "EXECUTING_ACCT", "MATURITY_DATE", "BOND_TYPE", "SETTLEMENT_DATE",
                        "IP_NUMBER", "BROKER_ID", "COMMISSION", "TRN_FEE", "MISC_FEE", "ACCRUED_INT", "OTHER_FEE", "SOLTETO_SRV_CHG",
                        "COMM_TYPE", "CURRENCY_CD", "DVP_RVP_CLR_NUM", "BLOCK_TRADE_ID"}) {
                    reply.put(none, "");
                }
                reply.put("CANCEL", cancellable(order) ? "Cancel" : "");
                reply.put("CHANGE", cancellable(order) && "Equity".equals(order.get("PRODUCT")) ? "Change" : "");
            }
        }
        return StubReply.xml("GetOrderDetailResponse", reply);
    }

    /**
     * Cancels an open order of the product. Violations must be acknowledged first: the first
     * request answers RETURN_CODE 1 with them and the approval code; a request with that
     * ORDER_APPR_CODE cancels.
     */
    static StubReply cancel(StubRequest request, String product) throws Exception {
        CANCEL_REQUESTS.add(new LinkedHashMap<>(request.fields));
        Map<String, Object> reply = ok();
        Map<String, String> order = ownOrder(request, reply);
        if (order != null) {
            if (!product.equals(order.get("PRODUCT")) || !cancellable(order)) {
                fail(reply, "4", "Order " + order.get("ORD_DTL_KEY") + " can no longer be cancelled.");
            } else if (!order.get("VIOLATIONS").isEmpty() && !approvalCode(order).equals(request.field("ORDER_APPR_CODE"))) {
                fail(reply, "1", "The cancel request has violations to acknowledge.");
                List<Map<String, String>> violations = new ArrayList<>();
                for (String v : order.get("VIOLATIONS").split(";")) {
                    Map<String, String> row = new TreeMap<>();
                    row.put("VIOLATION_TYPE", v.substring(0, v.indexOf(':')));
                    row.put("VIOLATION_MSG", v.substring(v.indexOf(':') + 1));
                    violations.add(row);
                }
                reply.put("KEY_VALUE", "KV" + order.get("ORD_DTL_KEY"));
                reply.put("ORDER_APPR_CODE", approvalCode(order));
                reply.put("VIOLATION_TOP_DISPLAY", violations.size() + " violation(s) need your acknowledgement");
                reply.put("VIOLATION", violations);
            } else {
                CANCELLED.add(order.get("ORD_DTL_KEY"));
                String text = "Your order to " + order.get("TRANSACTION") + " " + order.get("QUANTITY") + " "
                        + order.get("SYMBOL") + " (" + order.get("ORD_DTL_KEY") + ") has been cancelled.";
                reply.put("Equity".equals(product) ? "TRADE_DESC" : "CONFIRM_TO_DISPLAY", text);
            }
        }
        return StubReply.xml("CancelOrderResponse", reply);
    }

    // ---- gain/loss

    static BigDecimal sum(List<Map<String, String>> rows, String key, String term) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> r : rows) {
            if (term == null || term.equals(r.get("TERM"))) {
                total = total.add(num(r.get(key)));
            }
        }
        return total;
    }

    /** One page (PAGE_NUMBER from 0) of the rows with the totals over all of them. */
    static void gainLossPage(StubRequest request, Map<String, Object> reply, String group, List<Map<String, String>> rows, Map<String, String> groupRow) {
        int page = start(request.field("PAGE_NUMBER"));
        int max = start(request.field("MAX_ITEMS"));
        max = max <= 0 ? GAIN_LOSS_PAGE : max;
        int from = Math.min(rows.size(), page * max);
        int to = Math.min(rows.size(), from + max);
        reply.put("PAGE_NUMBER", String.valueOf(page));
        reply.put("MORE_AVAILABLE", to < rows.size() ? "true" : "false");
        reply.put("SCROLL_KEY", to < rows.size() ? String.valueOf(to) : "");
        reply.put("SHORT_TERM_TOTAL", money(sum(rows, "GAIN_LOSS_AMOUNT", "S")));
        reply.put("LONG_TERM_TOTAL", money(sum(rows, "GAIN_LOSS_AMOUNT", "L")));
        reply.put("NET_GL", money(sum(rows, "GAIN_LOSS_AMOUNT", null)));
        reply.put("FORMATTED_AS_OF_DATE", "As of " + groupRow.get("AS_OF_DATE"));
        reply.put(group, rows.subList(from, to));
    }

    static StubReply unrealized(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : ofAccounts("households-positions", accounts(group.get("GROUP_ID")))) {
                BigDecimal value = marketValue(p);
                BigDecimal cost = num(p.get("QUANTITY")).multiply(num(p.get("UNIT_COST")));
                BigDecimal gain = value.subtract(cost);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("SYMBOL", p.get("SYMBOL"));
                row.put("CUSIP", p.get("CUSIP"));
                row.put("DESCRIPTION", p.get("SEC_DESC"));
                row.put("QUANTITY", p.get("QUANTITY"));
                row.put("ACCOUNT_NUMBER", p.get("ACCOUNT"));
                row.put("ASSET_TYPE", p.get("ASSET_TYPE_CODE"));
                row.put("GAIN_LOSS_AMOUNT", gain.setScale(2, RoundingMode.HALF_UP).toPlainString());
                row.put("UGL_PCT", percent(gain, cost));
                row.put("TOTAL_COST", money(cost));
                row.put("MKT_VALUE", money(value));
                row.put("CHANGE_PCT", percent(gain, cost));
                row.put("UNIT_COST", money(num(p.get("UNIT_COST"))));
                row.put("PRICE", money(num(p.get("PRICE"))));
                row.put("TERM", p.get("TERM"));
                row.put("TRADE_DT", p.get("TRADE_DATE"));
                row.put("SIDE", "Long");
                rows.add(row);
            }
            gainLossPage(request, reply, "UGL", rows, group);
        }
        return StubReply.xml("GetGroupUglSummaryResponse", reply);
    }

    static StubReply realized(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> group = group(request, reply);
        if (group != null) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> r : ofAccounts("households-realized", accounts(group.get("GROUP_ID")))) {
                BigDecimal gain = num(r.get("PROCEEDS")).subtract(num(r.get("COST_BASIS")));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("SYMBOL", r.get("SYMBOL"));
                row.put("CUSIP", r.get("CUSIP"));
                row.put("DESCRIPTION", r.get("DESCRIPTION"));
                row.put("QUANTITY", r.get("QUANTITY"));
                row.put("ACCOUNT_NUMBER", r.get("ACCOUNT"));
                row.put("ASSET_TYPE", r.get("ASSET_TYPE"));
                row.put("GAIN_LOSS_AMOUNT", gain.setScale(2, RoundingMode.HALF_UP).toPlainString());
                row.put("RGL_PCT", percent(gain, num(r.get("COST_BASIS"))));
                row.put("PROCEEDS", money(num(r.get("PROCEEDS"))));
                row.put("COST_BASIS", money(num(r.get("COST_BASIS"))));
                row.put("TOTAL_COST", money(num(r.get("COST_BASIS"))));
                row.put("OPEN_TRADE_DATE", r.get("OPEN_TRADE_DATE"));
                row.put("CLOSE_TRADE_DATE", r.get("CLOSE_TRADE_DATE"));
                row.put("TERM", r.get("TERM"));
                rows.add(row);
            }
            gainLossPage(request, reply, "RGL", rows, group);
        }
        return StubReply.xml("GetGroupRglSummaryResponse", reply);
    }

    // ---- projected cash and account verification (also called by the account screens)

    /** The ANNOUNCED or PROJECTED cash flow of the accounts, summed, as one item named name. */
    static Map<String, String> cashFlow(List<Map<String, String>> accounts, String period, String number, String name) throws Exception {
        BigDecimal principal = BigDecimal.ZERO, income = BigDecimal.ZERO, prj = BigDecimal.ZERO, fund = BigDecimal.ZERO;
        for (Map<String, String> r : ofAccounts("households-projected", accounts)) {
            if (period.equals(r.get("PERIOD"))) {
                principal = principal.add(num(r.get("PRINCIPAL")));
                income = income.add(num(r.get("INCOME")));
                prj = prj.add(num(r.get("PRJ_INCOME")));
                fund = fund.add(num(r.get("MONEY_FUND")));
            }
        }
        BigDecimal cash = principal.add(income).add(prj);
        Map<String, String> item = new LinkedHashMap<>();
        item.put("ACCOUNT_NUMBER", number);
        item.put("SHORT_NAME", name);
        item.put("ANN_PRINCIPAL", money(principal));
        item.put("ANN_INCOME", money(income));
        item.put("PRJ_INCOME", money(prj));
        item.put("TOTAL_PRJ_CASH", money(cash));
        item.put("CURR_MONEY_FUND", money(fund));
        item.put("TOTAL", money(cash.add(fund)));
        item.put("TITLE", "ANNOUNCED".equals(period) ? "Announced" : "Projected");
        item.put("SCREEN_NAME", "ProjectedCash");
        return item;
    }

    static StubReply projectedCash(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        List<Map<String, String>> accounts;
        String number;
        String name;
        if (request.field("GROUP_ID") != null) {
            Map<String, String> group = group(request, reply);
            if (group == null) {
                return StubReply.xml("GetPrjCashFlowResponse", reply);
            }
            accounts = accounts(group.get("GROUP_ID"));
            number = "";
            name = group.get("GROUP_DESCRIPTION");
            reply.put("AS_OF_DATE", group.get("AS_OF_DATE"));
        } else {
            Map<String, String> account = request.sessionUser() == null ? null
                    : StubData.row("households-accounts", "ACCOUNT", request.field("ACCOUNT_NUMBER"));
            if (account == null) {
                fail(reply, request.sessionUser() == null ? "8" : "2", "No projected cash for account " + request.field("ACCOUNT_NUMBER") + ".");
                return StubReply.xml("GetPrjCashFlowResponse", reply);
            }
            accounts = List.of(account);
            number = account.get("ACCOUNT");
            name = account.get("SHORT_NAME");
            reply.put("AS_OF_DATE", StubData.row("households-groups", "GROUP_ID", account.get("GROUP_ID")).get("AS_OF_DATE"));
        }
        reply.put("ANN_CF_ITEM", List.of(cashFlow(accounts, "ANNOUNCED", number, name)));
        reply.put("ANN_PRJ_CF_ITEM", List.of(cashFlow(accounts, "PROJECTED", number, name)));
        return StubReply.xml("GetPrjCashFlowResponse", reply);
    }

    /**
     * An account the session's advisor may open: one of a household's accounts, or one of the
     * dashboard's accounts (dash-accounts) when that table is there, with its status, category, owner and firm from there.
     */
    static StubReply verifyAccount(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        String number = request.field("ACCOUNT_NUMBER");
        if (request.sessionUser() == null) {
            fail(reply, "8", "Your session has expired. Please log in again.");
            return StubReply.xml("VerifyAccountResponse", reply);
        }
        Map<String, String> row = new LinkedHashMap<>();
        Map<String, String> account = StubData.row("households-accounts", "ACCOUNT", number);
        if (account != null) {
            row.put("ACCOUNT_NUMBER", account.get("ACCOUNT"));
            row.put("ACCOUNT_SHORT_NAME", account.get("SHORT_NAME"));
            row.put("ACCOUNT_TYPE", account.get("ACCT_TYPE"));
            row.put("GROUP_ID", account.get("GROUP_ID"));
        } else if (StubData.dir().resolve("data").resolve("dash-accounts.txt").toFile().exists()
                && (account = StubData.row("dash-accounts", "ACCOUNT_NUMBER", number)) != null) {
            row.put("ACCOUNT_NUMBER", account.get("ACCOUNT_NUMBER"));
            row.put("ACCOUNT_SHORT_NAME", account.get("SHORT_NAME"));
            row.put("ACCOUNT_TYPE", account.get("ACCOUNT_TYPE"));
        } else {
            fail(reply, "1", "Account " + number + " was not found.");
            return StubReply.xml("VerifyAccountResponse", reply);
        }
        // The tickets read STATUS (O open, P pending close, C closed) and ACCT_CATEGORY_CODE (a 529 plan is not traded);
        // the money screens the owner and the firm (CORR_NUM/OFC_NUM/RR_NUM).
        if (StubData.dir().resolve("data").resolve("dash-accounts.txt").toFile().exists()
                && (account = StubData.row("dash-accounts", "ACCOUNT_NUMBER", number)) != null) {
            row.put("STATUS", account.get("STATUS").substring(0, 1));
            row.put("ACCT_CATEGORY_CODE", account.get("CATEGORY_CODE"));
            row.put("ACCOUNT_OWNER_NAME", account.get("ENTITY_NAME"));
            row.put("CORR_NUM", account.get("IBD"));
            row.put("OFC_NUM", account.get("OFC"));
            row.put("RR_NUM", account.get("RR"));
        }
        reply.put("ACCOUNT", List.of(row));
        return StubReply.xml("VerifyAccountResponse", reply);
    }
}
