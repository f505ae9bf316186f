/*
 * STAND-IN for the real backend of the app (see StubServer): the account workbook part's services,
 * answered from stubs/server/data and computed from each request. The accounts themselves are the
 * shared tables dash-accounts (who the account is), households-accounts (cash), households-positions,
 * households-activity, households-orders, households-realized and quotes-securities (previous close);
 * this part adds accounts-notes, accounts-documents, accounts-images, accounts-proposals,
 * accounts-landing and accounts-alerts. Every service needs a logged-in session (the JSESSIONID
 * cookie), else RETURN_CODE 8.
 */
package stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The account workbook's services: search dialog, summary, balances, holdings, activity, orders, notes, documents, alerts. */
public final class AccountsHandlers {
    /** Notes added or edited while the stub runs, by NOTES_ID (they replace or add to accounts-notes). */
    public static final Map<String, Map<String, String>> NOTES = new ConcurrentHashMap<>();
    /** Alert subscriptions changed while the stub runs: USER_ID + "/" + ALERT_CODE to STATUS, MEASURE, VALUE. */
    public static final Map<String, Map<String, String>> ALERTS = new ConcurrentHashMap<>();
    /** Document uploads received (mobile/createpdf.do), oldest first: their fields without the images' data. */
    public static final List<Map<String, String>> UPLOADS = Collections.synchronizedList(new ArrayList<>());

    static final int SEARCH_PAGE = 25;
    static final int FLOW_PAGE = 10;
    static final int ACTIVITY_PAGE = 15;
    static final int ORDER_PAGE = 20;
    static final String VALUATION = "Valuations are provided for information only and are not a statement of your account.";
    static final String QUOTES = "Quotes are delayed at least 15 minutes.";

    private AccountsHandlers() {
    }

    static void register() {
        route("VerifyGroupService", AccountsHandlers::verifyGroup);
        route("GetLandingInfo", AccountsHandlers::landing);
        route("AccountBalanceService", "ACCOUNT_NUMBER", false, AccountsHandlers::balance);
        route("PrevAccountBalanceService", "ACCOUNT_NUMBER", false, AccountsHandlers::balance);
        route("GetAccountDetailService", "ACCOUNT_NUMBER", true, AccountsHandlers::detail);
        route("GetAccountFullProfile", "ACCOUNT_NUMBER", false, AccountsHandlers::profile);
        route("GetAccountMoneyFlowService", "ACCOUNT_NUMBER", true, AccountsHandlers::moneyFlow);
        route("GetAccountSummary", "ACCOUNT_NUMBER", true, AccountsHandlers::topHoldings);
        route("AccountHoldingsService", "ACCOUNT_NUMBER", true, AccountsHandlers::holdings);
        route("GetUglSummary", "ACCOUNT_ID", true, AccountsHandlers::unrealized);
        route("GetRglSummary", "ACCOUNT_ID", true, AccountsHandlers::realized);
        route("AccountActivityService", "ACCOUNT_NUMBER", true, AccountsHandlers::activity);
        route("GetOrderSummaryService", "ACCOUNT_NUMBER", true, AccountsHandlers::orders);
        route("GetAccountNotes", "ACCOUNT_NUMBER", true, AccountsHandlers::notes);
        route("GetUpdateAccountNotes", "ACCOUNT_NUMBER", false, AccountsHandlers::updateNote);
        route("GetProjectedChartService", "ACCOUNT_NUMBER", false, AccountsHandlers::projectedChart);
        route("GetDocListService", "ACCOUNT_NUMBER", false, AccountsHandlers::documents);
        route("GetAccountReports", "ACCOUNT_NUMBER", false, AccountsHandlers::reports);
        route("ProposalsService", AccountsHandlers::proposals);
        route("SearchImageDocuments", "INDEXVALUE2", false, AccountsHandlers::imageDocuments);
        route("RetrieveDoc", r -> document(r, "DOC_ID", "DOC_DATA"));
        route("GetPDFDoc", r -> document(r, "REPORT_ID", "DOC_DATA"));
        route("ProposalDocService", AccountsHandlers::proposalDocument);
        route("GetImageDocument", AccountsHandlers::imageDocument);
        route("SubscribeAlertService", AccountsHandlers::subscribe);
        StubServer.route("/mobile/createpdf.do", AccountsHandlers::upload);
    }

    /** Service NAME answers at mobile/accounts/name.do (lower case) with root NAMEResponse. */
    static void route(String service, StubServer.Handler handler) {
        StubServer.route("/mobile/accounts/" + service.toLowerCase(Locale.ROOT) + ".do", handler);
    }

    /** A service of the account named by the request's field: the handler fills the reply with root NAMEResponse. */
    interface AccountHandler {
        StubReply handle(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception;
    }

    /**
     * Routes an account service: without a session or a known account (dash-accounts) it answers
     * that failure, with TAP_RETURN_CODE 1 as well where tap (the pages that read it).
     */
    static void route(String service, String field, boolean tap, AccountHandler handler) {
        route(service, request -> {
            String root = service + "Response";
            Map<String, Object> reply = ok();
            Map<String, String> account = account(request, reply, field);
            if (account == null) {
                if (tap) {
                    reply.put("TAP_RETURN_CODE", "1");
                }
                return StubReply.xml(root, reply);
            }
            return handler.handle(request, root, reply, account);
        });
    }

    // ----- account search dialog ----------------------------------------------------------------

    /**
     * The entries of SearchAccountsService / _BXP3 for a QUERY_STRING (the type-ahead searches of
     * the account search dialog, the deposit and FYI searches). DOMAIN ACCOUNT gives the accounts
     * (dash-accounts of the session advisor's firm) whose number, short
     * name or owner contains it (ignoring case and dashes), narrowed by a STATUS list in FIELDED_QUERY_STRINGS or
     * POSITIVE_FILTER ("ACCOUNT{STATUS:Open,Pending Closed}"); DOMAIN GROUP gives the session
     * advisor's households whose description contains it. SEARCH_PAGE a page from SCROLL_KEY (the
     * index of the first); OVERALL_RETURN_CODE 90 while more remain, 0 on the last page, 1 for a
     * blank query or no match. DashboardHandlers.searchAccounts hands these searches (no IBD in the filter) here.
     */
    public static StubReply search(StubRequest request) throws Exception {
        String root = "SearchAccountsResponse";
        Map<String, Object> reply = ok();
        String query = request.field("QUERY_STRING");
        if (blank(query)) {
            reply.put("OVERALL_RETURN_CODE", "1");
            reply.put("ERROR_MESSAGE", "Enter an account number or a name to search for.");
            return StubReply.xml(root, reply);
        }
        String wanted = query.trim().replace("-", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> entries = new ArrayList<>();
        if ("GROUP".equalsIgnoreCase(request.field("DOMAIN"))) {
            for (Map<String, String> group : StubData.table("households-groups")) {
                if (group.get("CREATOR_ID").equals(request.sessionUser())
                        && group.get("GROUP_DESCRIPTION").toLowerCase(Locale.ROOT).contains(wanted)) {
                    Map<String, String> data = new LinkedHashMap<>();
                    data.put("GROUP_ID", group.get("GROUP_ID"));
                    data.put("GROUP_NAME", group.get("CLIENT_NAME"));
                    data.put("GROUP_DESC", group.get("GROUP_DESCRIPTION"));
                    data.put("CREATOR_ID", group.get("CREATOR_ID"));
                    entries.add(Map.of("GROUP_DATA", data));
                }
            }
        } else {
            String statuses = DashboardStatus.of(request.field("FIELDED_QUERY_STRINGS") != null
                    ? request.field("FIELDED_QUERY_STRINGS") : request.field("POSITIVE_FILTER"));
            List<Map<String, String>> accounts = new ArrayList<>();
            for (Map<String, String> account : StubData.table("dash-accounts")) {
                if (!account.get("IBD").equals(DashboardHandlers.firm(request))) {
                    continue;
                }
                accounts.add(searchRow(account.get("ACCOUNT_NUMBER"), account.get("SHORT_NAME"), account.get("ENTITY_NAME"),
                        account.get("ACCOUNT_TYPE"), account.get("STATUS")));
            }
            for (Map<String, String> account : accounts) {
                String owner = account.remove("OWNER");
                boolean matches = account.get("ACCOUNT_NUMBER").toLowerCase(Locale.ROOT).contains(wanted)
                        || account.get("SHORT_NAME").toLowerCase(Locale.ROOT).contains(wanted)
                        || owner.toLowerCase(Locale.ROOT).contains(wanted);
                if (matches && (statuses == null || List.of(statuses.split("\\s*,\\s*")).contains(account.get("STATUS")))) {
                    entries.add(Map.of("ACCOUNT_DATA", account));
                }
            }
        }
        int from = start(request.field("SCROLL_KEY"));
        int to = Math.min(entries.size(), from + SEARCH_PAGE);
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("SCROLL_KEY", to < entries.size() ? String.valueOf(to) : "");
        results.put("SEARCHTERMS", query.trim());
        results.put("ENTRIES", from < to ? entries.subList(from, to) : List.of());
        reply.put("OVERALL_RETURN_CODE", entries.isEmpty() ? "1" : to < entries.size() ? "90" : "0");
        reply.put("ERROR_MESSAGE", entries.isEmpty() ? "No match found for " + query.trim() + "." : "");
        reply.put("SEARCH_RESULTS", List.of(results));
        return StubReply.xml(root, reply);
    }

    static Map<String, String> searchRow(String number, String shortName, String owner, String type, String status) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ACCOUNT_NUMBER", number);
        data.put("SHORT_NAME", shortName);
        data.put("ACCOUNT_TYPE", type);
        data.put("STATUS", status);
        data.put("OWNER", owner);
        return data;
    }

    /** The STATUS list of "ACCOUNT{STATUS:Open,Pending Closed}" (null when none is given). */
    static final class DashboardStatus {
        static String of(String fielded) {
            if (fielded == null || !fielded.contains("STATUS:")) {
                return null;
            }
            String body = fielded.substring(fielded.indexOf("STATUS:") + 7);
            int end = body.indexOf('}');
            return end < 0 ? body : body.substring(0, end);
        }
    }

    /** The household picked in the search (GROUP_ID carries its id or its description), if the advisor made it. */
    static StubReply verifyGroup(StubRequest request) throws Exception {
        String root = "VerifyGroupServiceResponse";
        if (request.sessionUser() == null) {
            return expired(root);
        }
        String wanted = request.field("GROUP_ID");
        for (Map<String, String> group : StubData.table("households-groups")) {
            if (group.get("CREATOR_ID").equals(request.sessionUser())
                    && (group.get("GROUP_ID").equalsIgnoreCase(wanted) || group.get("GROUP_DESCRIPTION").equalsIgnoreCase(wanted))) {
                Map<String, Object> reply = ok();
                Map<String, String> row = new LinkedHashMap<>();
                row.put("GROUP_ID", group.get("GROUP_ID"));
                row.put("GROUP_DESCRIPTION", group.get("GROUP_DESCRIPTION"));
                row.put("CREATOR_ID", group.get("CREATOR_ID"));
                reply.put("GROUP", List.of(row));
                return StubReply.xml(root, reply);
            }
        }
        return status(root, "1", "Household " + wanted + " was not found.");
    }

    // ----- workbook -----------------------------------------------------------------------------

    /** The account a push notification (NTFNID) of the session's advisor points at, as MESSAGE "ACCT" + number. */
    static StubReply landing(StubRequest request) throws Exception {
        String root = "GetLandingInfoResponse";
        if (request.sessionUser() == null) {
            return expired(root);
        }
        Map<String, String> note = StubData.row("accounts-landing", "NTFNID", request.field("NTFNID"));
        Map<String, Object> reply = ok();
        Map<String, String> results = new LinkedHashMap<>();
        if (note == null || !note.get("USER_ID").equals(request.sessionUser())) {
            results.put("ERROR_CODE", "1");
            results.put("MESSAGE", "Notification " + request.field("NTFNID") + " is not known.");
            results.put("FAILURE", "true");
        } else {
            results.put("ERROR_CODE", "0");
            results.put("MESSAGE", "ACCT" + note.get("ACCOUNT_NUMBER"));
            results.put("FAILURE", "false");
        }
        reply.put("RESULTS", results);
        return StubReply.xml(root, reply);
    }

    // ----- summary and balances -----------------------------------------------------------------

    /**
     * Balances from the account's cash (households-accounts) and positions: long and short market
     * value at today's price (or, for the previous balances, at the previous close of quotes-securities),
     * net worth = long value + cash + money fund + annuities - short value - funds due; today's change is
     * the positions' net value at today's price less at the previous close.
     */
    static StubReply balance(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        boolean previous = root.startsWith("Prev");
        Map<String, String> cash = StubData.row("households-accounts", "ACCOUNT", account.get("ACCOUNT_NUMBER"));
        if (cash == null) {
            return status(root, "2", "No balances are available for account " + account.get("ACCOUNT_NUMBER") + ".");
        }
        List<Map<String, String>> positions = ofAccount("households-positions", account.get("ACCOUNT_NUMBER"));
        BigDecimal[] today = longShort(positions, false);
        BigDecimal[] close = longShort(positions, true);
        BigDecimal[] value = previous ? close : today;
        BigDecimal free = num(cash.get("CASH")).add(num(cash.get("MONEY_FUND")));
        BigDecimal netWorth = value[0].add(free).add(num(cash.get("ANNUITY_VALUE")))
                .subtract(value[1]).subtract(num(cash.get("FUNDS_DUE")));
        reply.put("TAP_RETURN_CODE", "0");
        reply.put("F_ASOFDATE", "As of " + (previous ? "previous close" : day(new Date())));
        reply.put("MORE_AVAILABLE", "false");
        reply.put("F_NETWORTH", money(netWorth));
        reply.put("F_LONGMARKETVALUE", money(value[0]));
        reply.put("F_SHORTMARKETVALUE", money(value[1]));
        reply.put("F_MONEYFUNDSAVAILABLE", money(num(cash.get("MONEY_FUND"))));
        reply.put("F_COM_MTD", money(BigDecimal.ZERO));
        reply.put("F_COM_YTD", money(BigDecimal.ZERO));
        reply.put("F_PCF", money(projected(account.get("ACCOUNT_NUMBER"))));
        reply.put("TODAYSCHANGE", String.format(Locale.US, "%,.2f", (previous ? BigDecimal.ZERO : today[0].subtract(today[1]).subtract(close[0]).add(close[1])).setScale(2, RoundingMode.HALF_UP)));
        reply.put("F_FUNDS_TO_WITHDRAW", money(free.subtract(num(cash.get("FUNDS_DUE")))));
        reply.put("F_TOTALEQUITY", money(netWorth));
        reply.put("F_TOTAL_SMA", money(BigDecimal.ZERO));
        reply.put("TODAYS_FEEDCALL", money(BigDecimal.ZERO));
        reply.put("F_HOUSE_SURPLUS", money(netWorth.multiply(new BigDecimal("0.25"))));
        reply.put("VALUATION_DISCLAIMER", VALUATION);
        return StubReply.xml(root, reply);
    }

    /** Owner, address, birth date, registration and phones of the account (dash-accounts). */
    static StubReply detail(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        String address = account.get("ADDRESS");
        int comma = address.indexOf(',');
        Map<String, String> item = new LinkedHashMap<>();
        item.put("OWNER_NAME", account.get("ENTITY_NAME"));
        item.put("ACCT_TYPE", account.get("ACCOUNT_TYPE"));
        item.put("ADDRESS_FIELDS_1", comma < 0 ? address : address.substring(0, comma).trim());
        item.put("ADDRESS_FIELDS_2", comma < 0 ? "" : address.substring(comma + 1).trim());
        item.put("FORMATTED_BIRTH_DATE", account.get("DOB"));
        item.put("REG_TYPE", account.get("CATEGORY_CODE"));
        item.put("FORMATTED_DAY_PHONE", account.get("WORK_PHONE"));
        item.put("FORMATTED_EVE_PHONE", account.get("CELL_PHONE"));
        reply.put("TAP_RETURN_CODE", "0");
        reply.put("VA_ITEM", item);
        return StubReply.xml(root, reply);
    }

    /** The full profile as HTML built from the account's record and its households. */
    static StubReply profile(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        StringBuilder html = new StringBuilder("<html><body><h3>").append(account.get("ENTITY_NAME")).append("</h3><table>");
        for (String column : new String[] {"ACCOUNT_NUMBER", "SHORT_NAME", "ACCOUNT_TYPE", "STATUS", "ADDRESS", "DOB", "EMAIL", "WORK_PHONE", "CELL_PHONE", "HOUSEHOLDS"}) {
            html.append("<tr><td>").append(column).append("</td><td>").append(account.get(column)).append("</td></tr>");
        }
        reply.put("DATA", html.append("</table></body></html>").toString());
        return StubReply.xml(root, reply);
    }

    /**
     * Deposits (activity TRANS_CODE DEP) and withdrawals (WD), newest first, FLOW_PAGE of each a
     * page; SCROLL_KEY is the index of the next page (blank on the last), LAST_PROCESS_DATE the
     * date of the page's last entry.
     */
    static StubReply moneyFlow(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        List<Map<String, String>> deposits = new ArrayList<>();
        List<Map<String, String>> withdrawals = new ArrayList<>();
        for (Map<String, String> a : ofAccount("households-activity", account.get("ACCOUNT_NUMBER"))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("PROCESS_DATE", a.get("PROCESS_DATE"));
            row.put("NET_AMOUNT", money(num(a.get("AMOUNT"))));
            row.put("ENTRY_DESCRIPTION", a.get("ENTRY_DESCRIPTION"));
            if ("DEP".equals(a.get("TRANS_CODE"))) {
                deposits.add(row);
            } else if ("WD".equals(a.get("TRANS_CODE"))) {
                withdrawals.add(row);
            }
        }
        int from = start(request.field("SCROLL_KEY"));
        int more = Math.max(deposits.size(), withdrawals.size());
        List<Map<String, String>> dep = page(deposits, from, FLOW_PAGE);
        List<Map<String, String>> wd = page(withdrawals, from, FLOW_PAGE);
        reply.put("TAP_RETURN_CODE", deposits.isEmpty() && withdrawals.isEmpty() ? "1" : "0");
        reply.put("SCROLL_KEY", from + FLOW_PAGE < more ? String.valueOf(from + FLOW_PAGE) : "");
        reply.put("SEQ_ID_1", "");
        reply.put("SEQUENCE_NUMBER", String.valueOf(from + FLOW_PAGE));
        reply.put("LAST_PROCESS_DATE", dep.isEmpty() ? (wd.isEmpty() ? "" : wd.get(wd.size() - 1).get("PROCESS_DATE")) : dep.get(dep.size() - 1).get("PROCESS_DATE"));
        reply.put("DEPOSITS", dep);
        reply.put("WITHDRAWALS", wd);
        return StubReply.xml(root, reply);
    }

    /** The ten largest positions by market value, with their share of the account and today's gain. */
    static StubReply topHoldings(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        List<Map<String, String>> positions = ofAccount("households-positions", account.get("ACCOUNT_NUMBER"));
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> p : positions) {
            total = total.add(value(p));
        }
        positions.sort(Comparator.comparing(AccountsHandlers::value).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : positions.subList(0, Math.min(10, positions.size()))) {
            BigDecimal gain = num(p.get("QUANTITY")).multiply(num(p.get("PRICE")).subtract(previousClose(p)));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("SYMBOL", p.get("SYMBOL"));
            row.put("QUANTITY", p.get("QUANTITY"));
            row.put("POSITION_DESCRIPTION", p.get("SEC_DESC"));
            // Plain numbers: the Summary adds the "$" and the "%" and colours the row by the sign.
            row.put("MARKET_VALUE", value(p).setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.put("PCT_PORTFOLIO", percent(value(p), total).replace("%", ""));
            row.put("TODAY_GAIN", gain.setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.put("TODAY_PER_GAIN", percent(gain, num(p.get("QUANTITY")).multiply(previousClose(p)).abs()).replace("%", ""));
            row.put("SEC_PROD_TEXT", product(p));
            row.put("GLOSS_PAR_CODE", "A");
            row.put("ACCT_TYPE_TXT", p.get("ACCT_TYPE_TXT"));
            row.put("SEC_TYPE_PROD_CD", product(p));
            rows.add(row);
        }
        return listReply(root, reply, rows, 0, rows.size(), "TOP10_HOLDING_ITEM", null, "AS_OF_DATE");
    }

    // ----- holdings -----------------------------------------------------------------------------

    /** The positions at today's price with their change from the previous close, MAX_ITEMS a page from SCROLL_KEY. */
    static StubReply holdings(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : ofAccount("households-positions", account.get("ACCOUNT_NUMBER"))) {
            BigDecimal change = num(p.get("PRICE")).subtract(previousClose(p));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("SYMBOL", p.get("SYMBOL"));
            row.put("DESCRIPTION", p.get("SEC_DESC"));
            row.put("QUANTITY", p.get("QUANTITY"));
            row.put("POSTN_QTY", p.get("QUANTITY"));
            row.put("SETTLED_QTY", p.get("QUANTITY"));
            row.put("LAST_PRICE", money(num(p.get("PRICE"))));
            row.put("CHANGE_PRICE", change.setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.put("PCT_CHANGE", percent(change, previousClose(p)).replace("%", ""));
            row.put("POSITION_VALUE", value(p).setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.put("CUSIP_ID", p.get("CUSIP"));
            row.put("ACCT_TYPE_TXT", p.get("ACCT_TYPE_TXT"));
            row.put("ACTY_DATE", p.get("TRADE_DATE"));
            row.put("SEC_PRD_TXT", product(p));
            row.put("SEC_TYPE_PRD_CD", product(p));
            row.put("SEC_TYPE", p.get("ASSET_TYPE_CODE"));
            row.put("GLOSS_PAR_CODE", "A");
            row.put("MF_CATG_CD", "M".equals(p.get("ASSET_TYPE_CODE")) ? "EQ" : "");
            // The memo: a cash position is held segregated, a short one on loan; the data has no
            // pending, transfer, safekeeping or unsettled quantities nor a margin loan on a position.
            boolean cash = "CASH".equals(p.get("ACCT_TYPE_TXT"));
            row.put("INTL_MEMO_SEG_QTY", cash ? p.get("QUANTITY") : "0");
            row.put("MEMO_LOAN_QTY", "SHORT".equals(p.get("ACCT_TYPE_TXT")) ? num(p.get("QUANTITY")).abs().toPlainString() : "0");
            for (String memo : new String[] {"INTL_MEMO_REORG_QTY", "INTL_MEMO_PEND_PAPER_QTY", "INTL_MEMO_PEND_SPLIT_QTY",
                    "INTL_MEMO_TRANSFER_QTY", "INTL_MEMO_LEGAL_TRANS_QTY", "INTL_MEMO_SAFE_KEEPING_QTY", "UNSETTLED_TRD_QTY", "NON_NEG_TRANSIT_QTY"}) {
                row.put(memo, "0");
            }
            row.put("PEN_MKT_VALUE", "0.00");
            row.put("INTL_MGN_LOAN_AMT", "0.00");
            rows.add(row);
        }
        int max = Math.max(1, start(request.field("MAX_ITEMS")) == 0 ? 20 : start(request.field("MAX_ITEMS")));
        reply.put("VALUATION_DISCLAIMER", VALUATION);
        reply.put("QUOTE_DISCLAIMER", QUOTES);
        return listReply(root, reply, rows, start(request.field("SCROLL_KEY")), max, "HOLDING",
                "There are no positions in this account.", "FORMATTED_AS_OF_DATE");
    }

    /** Unrealized gain/loss of each position: market value less QUANTITY x UNIT_COST, by TERM. */
    static StubReply unrealized(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        BigDecimal[] totals = {BigDecimal.ZERO, BigDecimal.ZERO};
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : ofAccount("households-positions", account.get("ACCOUNT_NUMBER"))) {
            BigDecimal cost = num(p.get("QUANTITY")).multiply(num(p.get("UNIT_COST")));
            BigDecimal gain = value(p).subtract(cost);
            Map<String, String> row = gainRow(p, "SEC_DESC", "ASSET_TYPE_CODE", account.get("ACCOUNT_NUMBER"), gain, totals);
            // A short position's cost is negative: its percent is of the cost's amount.
            row.put("UGL_PCT", percent(gain, cost.abs()));
            row.put("CHANGE_PCT", percent(gain, cost.abs()).replace("%", ""));
            row.put("TOTAL_COST", money(cost));
            row.put("MKT_VALUE", money(value(p)));
            row.put("UNIT_COST", money(num(p.get("UNIT_COST"))));
            row.put("PRICE", money(num(p.get("PRICE"))));
            row.put("TRADE_DT", p.get("TRADE_DATE"));
            row.put("IS_EXPANDABLE", "false");
            rows.add(row);
        }
        return gainLoss(root, request, reply, rows, totals, "UGL");
    }

    /** Realized gain/loss of the closed lots (households-realized): PROCEEDS less COST_BASIS, by TERM. */
    static StubReply realized(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        BigDecimal[] totals = {BigDecimal.ZERO, BigDecimal.ZERO};
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> lot : ofAccount("households-realized", account.get("ACCOUNT_NUMBER"))) {
            BigDecimal gain = num(lot.get("PROCEEDS")).subtract(num(lot.get("COST_BASIS")));
            Map<String, String> row = gainRow(lot, "DESCRIPTION", "ASSET_TYPE", account.get("ACCOUNT_NUMBER"), gain, totals);
            row.put("RGL_PCT", percent(gain, num(lot.get("COST_BASIS"))));
            row.put("PROCEEDS", money(num(lot.get("PROCEEDS"))));
            row.put("COST_BASIS", money(num(lot.get("COST_BASIS"))));
            row.put("TOTAL_COST", money(num(lot.get("COST_BASIS"))));
            row.put("OPEN_TRADE_DATE", lot.get("OPEN_TRADE_DATE"));
            row.put("CLOSE_TRADE_DATE", lot.get("CLOSE_TRADE_DATE"));
            rows.add(row);
        }
        return gainLoss(root, request, reply, rows, totals, "RGL");
    }

    /** The fields of a gain/loss row that positions and closed lots share; the gain is added to totals (short term, long term) by TERM. */
    static Map<String, String> gainRow(Map<String, String> lot, String description, String assetType, String account, BigDecimal gain, BigDecimal[] totals) {
        int term = "S".equals(lot.get("TERM")) ? 0 : 1;
        totals[term] = totals[term].add(gain);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("SYMBOL", lot.get("SYMBOL"));
        row.put("CUSIP", lot.get("CUSIP"));
        row.put("DESCRIPTION", lot.get(description));
        row.put("QUANTITY", lot.get("QUANTITY"));
        row.put("ACCOUNT_NUMBER", account);
        row.put("ASSET_TYPE", lot.get(assetType));
        row.put("GAIN_LOSS_AMOUNT", money(gain));
        row.put("TERM", term == 0 ? "Short" : "Long");
        return row;
    }

    static StubReply gainLoss(String root, StubRequest request, Map<String, Object> reply, List<Map<String, String>> rows, BigDecimal[] totals, String group) {
        int page = start(request.field("PAGE_NUMBER"));
        int from = Math.max(start(request.field("SCROLL_KEY")), page * 25);
        reply.put("MORE_AVAILABLE", String.valueOf(from + 25 < rows.size()));
        reply.put("PAGE_NUMBER", String.valueOf(page + 1));
        // The pages put "$" before the totals.
        reply.put("SHORT_TERM_TOTAL", HouseholdsHandlers.money(totals[0]));
        reply.put("LONG_TERM_TOTAL", HouseholdsHandlers.money(totals[1]));
        reply.put("NET_GL", HouseholdsHandlers.money(totals[0].add(totals[1])));
        reply.put("VALUATION_DISCLAIMER", VALUATION);
        reply.put("QUOTE_DISCLAIMER", QUOTES);
        return listReply(root, reply, rows, from, 25, group,
                "There are no " + ("UGL".equals(group) ? "open positions" : "closed lots") + " in this account.", "FORMATTED_AS_OF_DATE");
    }

    // ----- activity and orders ------------------------------------------------------------------

    /** The account's activity, newest first, ACTIVITY_PAGE a page from SCROLL_KEY. */
    static StubReply activity(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : ofAccount("households-activity", account.get("ACCOUNT_NUMBER"))) {
            boolean trade = !blank(a.get("BUY_SELL"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("PROCESS_DATE", a.get("PROCESS_DATE"));
            row.put("NET_AMOUNT", money(num(a.get("AMOUNT"))));
            row.put("ENTRY_DESCRIPTION", a.get("ENTRY_DESCRIPTION"));
            row.put("ACTIVITY_DESCRIPTION", a.get("TRANSACTION"));
            row.put("SYMBOL", a.get("SYMBOL"));
            row.put("SECURITY_DESCRIPTION", a.get("SECURITY_DESCRIPTION"));
            row.put("ACCOUNT_TYPE", "Cash");
            row.put("QUANTITY", a.get("QUANTITY"));
            row.put("PRICE", blank(a.get("PRICE")) ? "" : money(num(a.get("PRICE"))));
            row.put("SETTLEMENT_DATE", a.get("SETTLEMENT_DATE"));
            row.put("EXECUTING_IP", trade ? "R01" : "");
            row.put("TRADE_CONFIRM_LABEL", trade ? "Trade Confirm" : "");
            row.put("TRADE_CONFIRM_VALUE", trade ? "Available" : "");
            row.put("TRADE_CONFIRM_BUTTON_ENABLED", String.valueOf(trade));
            row.put("CUSIP", a.get("CUSIP"));
            row.put("COMMISSION_ON_TRADES_LABEL", trade ? "Commission" : "");
            row.put("COMMISSION_ON_TRADES", trade ? "$0.00" : "");
            rows.add(row);
        }
        int from = start(request.field("SCROLL_KEY"));
        List<Map<String, String>> page = page(rows, from, ACTIVITY_PAGE);
        reply.put("SEQ_ID_1", "");
        reply.put("SEQUENCE_NUMBER", String.valueOf(from + ACTIVITY_PAGE));
        reply.put("LAST_PROCESS_DATE", page.isEmpty() ? "" : page.get(page.size() - 1).get("PROCESS_DATE"));
        return listReply(root, reply, rows, from, ACTIVITY_PAGE, "ACTIVITY", "There is no activity in this account.", "FORMATTED_AS_OF_DATE");
    }

    /**
     * The account's orders (households-orders), newest first, with the status after any cancel
     * (HouseholdsHandlers.CANCELLED, where the cancel services record it); ORD_DTL_KEY and SEC_PRD_TXT
     * lead to the order detail services.
     */
    static StubReply orders(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : ofAccount("households-orders", account.get("ACCOUNT_NUMBER"))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("POSTN_DESC", o.get("SYMBOL") + " " + o.get("DESCRIPTION"));
            row.put("SEC_DIV_DISTYP_TXT", o.get("DISTYP") + (blank(o.get("LIMIT_PRICE")) ? "" : " " + money(num(o.get("LIMIT_PRICE"))))
                    + (blank(o.get("STOP_PRICE")) ? "" : " " + money(num(o.get("STOP_PRICE")))));
            row.put("TRANSACTION", o.get("TRANSACTION"));
            row.put("ORD_DATE_TIME_STR", o.get("ORDER_DATE"));
            row.put("SHORT_STATUS", HouseholdsHandlers.CANCELLED.contains(o.get("ORD_DTL_KEY")) ? "Cancelled" : o.get("STATUS"));
            row.put("STR_ORD_QTY", o.get("QUANTITY"));
            row.put("ORD_DTL_KEY", o.get("ORD_DTL_KEY"));
            row.put("SEC_PRD_TXT", o.get("PRODUCT"));
            row.put("PCS_RQST_TYPE", "Open".equals(o.get("STATUS")) ? "O" : "H");
            rows.add(row);
        }
        // The bare date: the orders page writes "As of" before it.
        reply.put("AS_OF_DATE", day(new Date()));
        return listReply(root, reply, rows, start(request.field("SCROLL_KEY")), ORDER_PAGE, "ORDER_SUMMARY",
                "There are no orders in this account.", null);
    }

    // ----- notes --------------------------------------------------------------------------------

    /** The account's notes (file rows overlaid by NOTES), newest first; only the author may edit one. */
    static StubReply notes(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        List<Map<String, String>> notes = notesOf(account.get("ACCOUNT_NUMBER"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : notes) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("EDIT_DEL_IND", String.valueOf(n.get("CREATED_BY").equals(request.sessionUser())));
            row.put("NOTES_ID", n.get("NOTES_ID"));
            row.put("MESSAGE_TYPE", n.get("MESSAGE_TYPE"));
            row.put("MESSAGE_TEXT", n.get("MESSAGE_TEXT"));
            row.put("CREATION_DATE", n.get("CREATION_DATE"));
            row.put("EXPIRATION_DATE", n.get("EXPIRATION_DATE"));
            rows.add(row);
        }
        int max = start(request.field("MAX_ITEMS")) == 0 ? 20 : start(request.field("MAX_ITEMS"));
        reply.put("ADD_NOTES_IND", "true");
        reply.put("BROKER_DEALER_IND", "false");
        reply.put("PRIVATE_IND", "true");
        reply.put("PUBLIC_IND", "true");
        return listReply(root, reply, rows, start(request.field("SCROLL_KEY")), max, "NOTES", null, null);
    }

    /**
     * Adds (ACTION_CODE A) or updates (U, NOTES_ID of the advisor's own note) a note; the text may
     * not be blank and a new note needs its kind (MESSAGE_TYPE code 1, 2 or 3).
     */
    static StubReply updateNote(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        String text = request.field("MESSAGE_TEXT");
        if (blank(text)) {
            return status(root, "3", "Enter the text of the note.");
        }
        String action = request.field("ACTION_CODE");
        Map<String, String> note;
        if ("U".equals(action)) {
            note = null;
            for (Map<String, String> n : notesOf(account.get("ACCOUNT_NUMBER"))) {
                if (n.get("NOTES_ID").equals(request.field("NOTES_ID"))) {
                    note = new LinkedHashMap<>(n);
                }
            }
            if (note == null || !note.get("CREATED_BY").equals(request.sessionUser())) {
                return status(root, "4", "Note " + request.field("NOTES_ID") + " cannot be changed by you.");
            }
        } else if ("A".equals(action)) {
            note = new LinkedHashMap<>();
            note.put("NOTES_ID", "N" + (6000 + NOTES.size() + 1));
            note.put("ACCOUNT_NUMBER", account.get("ACCOUNT_NUMBER"));
            note.put("CREATION_DATE", day(new Date()));
            note.put("EXPIRATION_DATE", day(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
            note.put("CREATED_BY", request.sessionUser());
        } else {
            return status(root, "1", "Unknown ACTION_CODE " + action + ".");
        }
        // The app sends the type's code: 1 Public, 2 Broker-Dealer, 3 Private.
        String type = request.field("MESSAGE_TYPE");
        if ("U".equals(action) && blank(type)) {
            type = note.get("MESSAGE_TYPE");
        } else if (type == null || !List.of("1", "2", "3").contains(type)) {
            return status(root, "3", "Choose the kind of note.");
        }
        note.put("MESSAGE_TYPE", "1".equals(type) ? "Public" : "2".equals(type) ? "Broker-Dealer" : "3".equals(type) ? "Private" : type);
        note.put("MESSAGE_TEXT", text.trim());
        note.put("CHANGED", String.valueOf(System.nanoTime()));
        NOTES.put(note.get("NOTES_ID"), note);
        reply.put("MESSAGE", "U".equals(action) ? "The note was updated." : "The note was added.");
        reply.put("NOTES_ID", note.get("NOTES_ID"));
        return StubReply.xml(root, reply);
    }

    static List<Map<String, String>> notesOf(String account) throws Exception {
        Map<String, Map<String, String>> byId = new LinkedHashMap<>();
        for (Map<String, String> n : StubData.table("accounts-notes")) {
            byId.put(n.get("NOTES_ID"), n);
        }
        byId.putAll(NOTES);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : byId.values()) {
            if (n.get("ACCOUNT_NUMBER").equals(account)) {
                rows.add(n);
            }
        }
        // Added or edited notes first (latest change first), then the file's order.
        rows.sort(Comparator.comparing((Map<String, String> n) -> n.getOrDefault("CHANGED", "")).reversed());
        return rows;
    }

    // ----- projected cash -----------------------------------------------------------------------

    /** One chart point a month for the next twelve: the projected income spread evenly (P) and the announced in the first (A). */
    static StubReply projectedChart(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        BigDecimal announced = BigDecimal.ZERO;
        BigDecimal projected = BigDecimal.ZERO;
        for (Map<String, String> p : StubData.table("households-projected")) {
            if (p.get("ACCOUNT").equals(account.get("ACCOUNT_NUMBER"))) {
                BigDecimal amount = num(p.get("PRINCIPAL")).add(num(p.get("INCOME"))).add(num(p.get("PRJ_INCOME")));
                if ("ANNOUNCED".equals(p.get("PERIOD"))) {
                    announced = amount;
                } else {
                    projected = amount;
                }
            }
        }
        List<Map<String, String>> points = new ArrayList<>();
        SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("MM/yyyy", Locale.US);
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            Map<String, String> point = new LinkedHashMap<>();
            point.put("DATE", date.format(c.getTime()));
            point.put("MON", month.format(c.getTime()));
            point.put("AMT_IND", i == 0 ? "A" : "P");
            point.put("AMOUNT", (i == 0 ? announced : projected.divide(new BigDecimal(12), 2, RoundingMode.HALF_UP)).toPlainString());
            points.add(point);
            c.add(java.util.Calendar.MONTH, 1);
        }
        reply.put("AS_OF_DATE", day(new Date()));
        reply.put("PCF_ITEM", points);
        return StubReply.xml(root, reply);
    }

    // ----- documents ----------------------------------------------------------------------------

    /** The account's eDocuments in DOC_FOLDER, in STATEMENTS_DOC_ITEM (statements, performance), CONFIRMS_DOC_ITEM or TAX_DOC_ITEM. */
    static StubReply documents(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        String folder = request.field("DOC_FOLDER");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : StubData.table("accounts-documents")) {
            if (!d.get("ACCOUNT_NUMBER").equals(account.get("ACCOUNT_NUMBER")) || !d.get("FOLDER").equalsIgnoreCase(folder)) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("DOC_ID", d.get("DOC_ID"));
            row.put("DOC_TYPE", d.get("TITLE"));
            row.put("STATEMENT_DATE", d.get("DOC_DATE"));
            row.put("STATEMENT_DATE_FORMATTED", d.get("DOC_DATE"));
            row.put("PAGE_CNT", d.get("PAGE_CNT"));
            row.put("REAL_DOC_TYPE", d.get("TITLE"));
            row.put("VIEW_DOC", d.get("VIEW_DOC"));
            row.put("TRADEDATE", d.get("DOC_DATE"));
            row.put("SYMBOL", d.get("SYMBOL"));
            row.put("CUSIP", d.get("CUSIP"));
            row.put("TAX_YEAR", d.get("TAX_YEAR"));
            rows.add(row);
        }
        String group = "Confirms".equalsIgnoreCase(folder) ? "CONFIRMS_DOC_ITEM" : "Tax".equalsIgnoreCase(folder) ? "TAX_DOC_ITEM" : "STATEMENTS_DOC_ITEM";
        return listReply(root, reply, rows, 0, rows.size(), group, null, null);
    }

    /** The account's client reports of RECORD_TYPE (I: client meeting reports). */
    static StubReply reports(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : StubData.table("accounts-documents")) {
            if (d.get("ACCOUNT_NUMBER").equals(account.get("ACCOUNT_NUMBER")) && d.get("FOLDER").equals(request.field("RECORD_TYPE"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("REPORT_NAME", d.get("TITLE"));
                row.put("TEMPLATE_NAME", d.get("TITLE"));
                row.put("STATUS", d.get("STATUS"));
                row.put("REPORT_ID", d.get("DOC_ID"));
                rows.add(row);
            }
        }
        return listReply(root, reply, rows, 0, rows.size(), "REPORT_ITEM", null, null);
    }

    /** The session advisor's proposals (USER_ID must be the session's). */
    static StubReply proposals(StubRequest request) throws Exception {
        String root = "ProposalsServiceResponse";
        if (request.sessionUser() == null) {
            return expired(root);
        }
        if (!request.sessionUser().equalsIgnoreCase(request.field("USER_ID"))) {
            Map<String, Object> reply = status("1", "Proposals can only be listed for the logged-in advisor.");
            reply.put("OVERALL_RETURN_CODE", "1");
            return StubReply.xml(root, reply);
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, String> p : StubData.table("accounts-proposals")) {
            if (p.get("USER_ID").equals(request.sessionUser())) {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("CLIENT_NAME", p.get("CLIENT_NAME"));
                data.put("PROPOSAL_CREATED_DATE", p.get("CREATED"));
                data.put("DOC_TYPE_CODE", p.get("DOC_TYPE_CODE"));
                data.put("PROPOSAL_REFERENCE_ID", p.get("PROPOSAL_ID"));
                data.put("PROPOSALS_TITLE", p.get("TITLE"));
                data.put("IMAGE_DOC_ID", p.get("PROPOSAL_ID"));
                entries.add(Map.of("PROPOSAL_DATA", data));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("OVERALL_RETURN_CODE", "0");
        reply.put("ERROR_MESSAGE", "");
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("SCROLL_KEY", "");
        results.put("ENTRIES", entries);
        reply.put("SEARCH_RESULTS", List.of(results));
        return StubReply.xml(root, reply);
    }

    /** Imaged documents of the account (INDEXVALUE2) of one business function (INDEXVALUE3) and type (INDEXVALUE4). */
    static StubReply imageDocuments(StubRequest request, String root, Map<String, Object> reply, Map<String, String> account) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : StubData.table("accounts-images")) {
            if (d.get("ACCOUNT_NUMBER").equals(account.get("ACCOUNT_NUMBER")) && d.get("BUS_FUNC_CD").equals(request.field("INDEXVALUE3"))
                    && d.get("BUS_FUNC_DOC_TYPE").equals(request.field("INDEXVALUE4"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("IMAGE_DOC_ID", d.get("IMAGE_DOC_ID"));
                row.put("DOCUMENTNME", d.get("DOCUMENT_NAME"));
                row.put("CRTTS", d.get("CREATED"));
                row.put("FORMAT", d.get("FORMAT"));
                row.put("DOCUMENTID", d.get("IMAGE_DOC_ID"));
                row.put("DOCTYPEDESC", d.get("DOC_TYPE_DESC"));
                row.put("BUSFUNCDOCTYPE", d.get("BUS_FUNC_DOC_TYPE"));
                row.put("NUMOFPG", d.get("NUM_OF_PAGES"));
                row.put("STATUS", d.get("STATUS"));
                rows.add(row);
            }
        }
        return listReply(root, reply, rows, 0, rows.size(), "IMAGE_DOC_DATA", null, null);
    }

    /** An eDocument or report (by ID_FIELD) the advisor may view, as a Base64 PDF naming it and its account. */
    static StubReply document(StubRequest request, String idField, String dataField) throws Exception {
        String root = ("DOC_ID".equals(idField) ? "RetrieveDoc" : "GetPDFDoc") + "Response";
        if (request.sessionUser() == null) {
            return expired(root);
        }
        Map<String, String> d = StubData.row("accounts-documents", "DOC_ID", request.field(idField));
        if (d == null) {
            return status(root, "1", "Document " + request.field(idField) + " was not found.");
        }
        if (!"true".equals(d.get("VIEW_DOC"))) {
            return status(root, "5", "Not Entitled to View the document");
        }
        Map<String, Object> reply = ok();
        reply.put("TAP_RETURN_CODE", "0");
        reply.put(dataField, pdf(d.get("TITLE") + " " + d.get("DOC_DATE") + " - account " + d.get("ACCOUNT_NUMBER")));
        return StubReply.xml(root, reply);
    }

    static StubReply proposalDocument(StubRequest request) throws Exception {
        String root = "ProposalDocServiceResponse";
        if (request.sessionUser() == null) {
            return expired(root);
        }
        Map<String, String> p = StubData.row("accounts-proposals", "PROPOSAL_ID", request.field("DOC_ID"));
        if (p == null || !p.get("USER_ID").equals(request.sessionUser())) {
            return status(root, "1", "Proposal " + request.field("DOC_ID") + " was not found.");
        }
        Map<String, Object> reply = ok();
        reply.put("IMAGE_STRING", pdf(p.get("TITLE") + " for " + p.get("CLIENT_NAME")));
        return StubReply.xml(root, reply);
    }

    static StubReply imageDocument(StubRequest request) throws Exception {
        String root = "GetImageDocumentResponse";
        if (request.sessionUser() == null) {
            return expired(root);
        }
        Map<String, String> d = StubData.row("accounts-images", "IMAGE_DOC_ID", request.field("DOCID"));
        if (d == null) {
            return status(root, "1", "Imaged document " + request.field("DOCID") + " was not found.");
        }
        Map<String, Object> reply = ok();
        reply.put("IMAGE_STR", pdf(d.get("DOCUMENT_NAME") + " - account " + d.get("ACCOUNT_NUMBER")));
        reply.put("FORMAT", d.get("FORMAT"));
        return StubReply.xml(root, reply);
    }

    /**
     * Document image upload (UploadDetailsFragment, a form POST): docName, accNum, docType,
     * imageCount and img1..imgN (Base64 JPEGs). A session and every announced image (a JPEG) are
     * needed; success answers a line with "ImageString", no session "notloggedin", anything else an
     * XML Message.
     */
    static StubReply upload(StubRequest request) throws Exception {
        if (request.sessionUser() == null) {
            return StubReply.text("notloggedin");
        }
        Map<String, String> account = StubData.row("dash-accounts", "ACCOUNT_NUMBER", request.field("accNum"));
        String error = null;
        int count = start(request.field("imageCount"));
        if (account == null) {
            error = "Account " + request.field("accNum") + " was not found.";
        } else if (blank(request.field("docType"))) {
            error = "Choose a document type.";
        } else if (count == 0) {
            error = "Add at least one page.";
        } else {
            for (int i = 1; i <= count && error == null; i++) {
                String image = request.field("img" + i);
                byte[] bytes = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image);
                if (bytes.length < 2 || (bytes[0] & 0xff) != 0xFF || (bytes[1] & 0xff) != 0xD8) {
                    error = "Page " + i + " is not a JPEG image.";
                }
            }
        }
        if (error != null) {
            return StubReply.text("<?xml version=\"1.0\"?><Response><Message>" + error + "</Message></Response>");
        }
        Map<String, String> received = new LinkedHashMap<>();
        received.put("USER_ID", request.sessionUser());
        for (String k : new String[] {"docName", "accNum", "docType", "imageCount"}) {
            received.put(k, request.field(k));
        }
        UPLOADS.add(received);
        return StubReply.text("{\"ImageString\":\"UPL" + UPLOADS.size() + "\",\"pages\":" + count + "}");
    }

    // ----- alerts -------------------------------------------------------------------------------

    /**
     * Subscribes (S) or unsubscribes (U) the session advisor to ALERT_CODE; incomingCash with S needs
     * MEASSURE BY_AMT or BY_PCT and a positive MEETSOREXCEEDVAL (at most 100 for BY_PCT). The answer
     * is RESULTS.FAILURE with its MESSAGE.
     */
    static StubReply subscribe(StubRequest request) throws Exception {
        String root = "SubscribeAlertServiceResponse";
        String user = request.sessionUser();
        if (user == null || !user.equalsIgnoreCase(request.field("USER_ID"))) {
            return results(root, "8", "Your session has expired. Please log in again.");
        }
        String code = request.field("ALERT_CODE");
        String sub = request.field("SUB_STATUS");
        if (code == null || sub == null || !List.of("newAcct", "chkRqst", "chkDpst", "incomingCash").contains(code) || !List.of("S", "U").contains(sub)) {
            return results(root, "1", "Unknown alert " + code + " / " + sub + ".");
        }
        Map<String, String> state = new LinkedHashMap<>();
        state.put("STATUS", sub);
        if ("incomingCash".equals(code) && "S".equals(sub)) {
            String measure = request.field("MEASSURE");
            BigDecimal value;
            try {
                value = new BigDecimal(request.field("MEETSOREXCEEDVAL").replace(",", ""));
            } catch (RuntimeException notANumber) {
                value = BigDecimal.ZERO;
            }
            if (!"BY_AMT".equals(measure) && !"BY_PCT".equals(measure)) {
                return results(root, "2", "Choose an amount or a percentage.");
            }
            if (value.signum() <= 0 || ("BY_PCT".equals(measure) && value.compareTo(new BigDecimal(100)) > 0)) {
                return results(root, "3", "BY_PCT".equals(measure) ? "Enter a percentage between 0 and 100." : "Enter an amount greater than zero.");
            }
            state.put("MEASURE", measure);
            state.put("VALUE", value.toPlainString());
        }
        ALERTS.put(user + "/" + code, state);
        Map<String, Object> reply = ok();
        Map<String, String> results = new LinkedHashMap<>();
        results.put("ERROR_CODE", "0");
        results.put("MESSAGE", ("S".equals(sub) ? "Subscribed to " : "Unsubscribed from ") + code + ".");
        results.put("FAILURE", "false");
        reply.put("RESULTS", results);
        return StubReply.xml(root, reply);
    }

    /** The advisor's subscription to an alert now: the changes made through the stub, else accounts-alerts. */
    public static Map<String, String> subscription(String user, String code) throws Exception {
        Map<String, String> state = ALERTS.get(user + "/" + code);
        if (state != null) {
            return state;
        }
        for (Map<String, String> row : StubData.table("accounts-alerts")) {
            if (row.get("USER_ID").equals(user) && row.get("ALERT_CODE").equals(code)) {
                return row;
            }
        }
        return null;
    }

    static StubReply results(String root, String code, String message) {
        Map<String, Object> reply = ok();
        Map<String, String> results = new LinkedHashMap<>();
        results.put("ERROR_CODE", code);
        results.put("MESSAGE", message);
        results.put("FAILURE", "true");
        reply.put("RESULTS", results);
        return StubReply.xml(root, reply);
    }

    // ----- helpers ------------------------------------------------------------------------------

    /** The account named by the request's FIELD (dash-accounts), or null with the reply set to a session or not-found failure. */
    static Map<String, String> account(StubRequest request, Map<String, Object> reply, String field) throws Exception {
        if (request.sessionUser() == null) {
            reply.putAll(status("8", "Your session has expired. Please log in again."));
            return null;
        }
        Map<String, String> account = StubData.row("dash-accounts", "ACCOUNT_NUMBER", request.field(field));
        if (account == null) {
            reply.putAll(status("1", "Account " + request.field(field) + " was not found."));
        }
        return account;
    }

    /**
     * A list reply: size rows from index from under group, TAP_RETURN_CODE 1 when there are none
     * (then RETURN_CODE 2 with the message none, where one is given), the date under asOf (where
     * given) and the SCROLL_KEY of the next page, blank on the last.
     */
    static StubReply listReply(String root, Map<String, Object> reply, List<Map<String, String>> rows, int from, int size,
            String group, String none, String asOf) {
        reply.put("TAP_RETURN_CODE", rows.isEmpty() ? "1" : "0");
        if (rows.isEmpty() && none != null) {
            reply.put("RETURN_CODE", "2");
            reply.put("MESSAGE", none);
        }
        if (asOf != null) {
            reply.put(asOf, "As of " + day(new Date()));
        }
        reply.put("SCROLL_KEY", from + size < rows.size() ? String.valueOf(from + size) : "");
        reply.put(group, page(rows, from, size));
        return StubReply.xml(root, reply);
    }

    /** The rows of a shared table (households-positions, -activity, -orders, -realized) whose ACCOUNT is account. */
    static List<Map<String, String>> ofAccount(String table, String account) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : StubData.table(table)) {
            if (row.get("ACCOUNT").equals(account)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The previous close of a position's symbol (quotes-securities CLOSE), else its PRICE. */
    static BigDecimal previousClose(Map<String, String> position) throws Exception {
        Map<String, String> quote = StubData.row("quotes-securities", "SYMBOL", position.get("SYMBOL"));
        return quote == null || blank(quote.get("CLOSE")) ? num(position.get("PRICE")) : num(quote.get("CLOSE"));
    }

    /** {long, short} market value of the positions at today's PRICE or at the previous close: the positive QUANTITYs' and the negative ones' (as a positive amount). */
    static BigDecimal[] longShort(List<Map<String, String>> positions, boolean previous) throws Exception {
        BigDecimal[] values = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (Map<String, String> p : positions) {
            BigDecimal value = num(p.get("QUANTITY")).multiply(previous ? previousClose(p) : num(p.get("PRICE")));
            int side = value.signum() < 0 ? 1 : 0;
            values[side] = values[side].add(value.abs());
        }
        return values;
    }

    static BigDecimal value(Map<String, String> position) {
        return num(position.get("QUANTITY")).multiply(num(position.get("PRICE")));
    }

    /** The projected cash of the next twelve months (households-projected PROJECTED income and principal). */
    static BigDecimal projected(String account) throws Exception {
        for (Map<String, String> p : StubData.table("households-projected")) {
            if (p.get("ACCOUNT").equals(account) && "PROJECTED".equals(p.get("PERIOD"))) {
                return num(p.get("PRINCIPAL")).add(num(p.get("INCOME"))).add(num(p.get("PRJ_INCOME")));
            }
        }
        return BigDecimal.ZERO;
    }

    static String product(Map<String, String> position) {
        switch (position.get("ASSET_TYPE_CODE")) {
            case "M": return "Mutual Fund";
            case "B": return "Fixed Income";
            case "O": return "Option";
            case "N": return "Annuity";
            default: return "Equity";
        }
    }

    static <T> List<T> page(List<T> rows, int from, int size) {
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    static int start(String key) {
        try {
            return blank(key) ? 0 : Math.max(0, Integer.parseInt(key.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal num(String text) {
        return blank(text) ? BigDecimal.ZERO : new BigDecimal(text.replace(",", "").replace("$", "").trim());
    }

    /** "$1,234.56", "-$20.00". */
    static String money(BigDecimal amount) {
        BigDecimal a = amount.setScale(2, RoundingMode.HALF_UP);
        return (a.signum() < 0 ? "-$" : "$") + String.format(Locale.US, "%,.2f", a.abs());
    }

    static String percent(BigDecimal part, BigDecimal whole) {
        if (whole.signum() == 0) {
            return "0.00%";
        }
        return part.multiply(new BigDecimal(100)).divide(whole, 2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    static String day(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** A one-page PDF showing TEXT, Base64-encoded. */
    static String pdf(String text) {
        String safe = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 14 Tf 72 720 Td (" + safe + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    static Map<String, Object> ok() {
        return status("0", "Success");
    }

    static Map<String, Object> status(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
        return reply;
    }

    static StubReply status(String root, String code, String message) {
        return StubReply.xml(root, status(code, message));
    }

    static StubReply expired(String root) {
        return status(root, "8", "Your session has expired. Please log in again.");
    }
}
