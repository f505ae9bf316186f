/*
 * STAND-IN for the real backend of the app (see StubServer): the trade part's services (the equity and
 * mutual-fund order tickets), answered from stubs/server/data/trade-*.txt, households-positions and quotes-securities (the
 * securities Get Quotes knows too) and computed from each request.
 */
package stub;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ticket set-up (funds, defaults, quotes, symbol and fund look-ups, positions and holdings, commission
 * schedule, server times, the stop-order disclosure and the short rebate rate), order review and
 * placement with the order desk's approval above an account's limit. A placed order is kept in
 * {@link #ORDERS} and added to the households-orders table (StubData.ADDED), so that the account's and
 * the household's order lists show it.
 */
public final class TradeHandlers {
    /** The orders placed so far, oldest first, as the request and the stub's answer had them. */
    public static final List<Map<String, String>> ORDERS = Collections.synchronizedList(new ArrayList<>());
    /** The new terms of the orders changed so far, by ORD_DTL_KEY; households-orders lists them so (StubData.table). */
    public static final Map<String, Map<String, String>> CHANGED = new ConcurrentHashMap<>();
    /** KEY_VALUE of an order waiting for approval to the approval code it must come back with. */
    static final Map<String, String> APPROVALS = new ConcurrentHashMap<>();
    /** Advisors (USER_ID) who acknowledged the stop-order disclosure. */
    public static final Set<String> DISCLOSURE_ACKS = ConcurrentHashMap.newKeySet();
    static final AtomicInteger NUMBERS = new AtomicInteger(7000);
    static final int PAGE = 10;
    static final double BASE_COMMISSION = 4.95;
    static final double PER_SHARE = 0.005;
    /** A limit or stop price further than this from the last price asks to be confirmed (1004). */
    static final double PRICE_BAND = 0.10;

    private TradeHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/trade/funds.do", TradeHandlers::funds);
        StubServer.route("/mobile/trade/defaults.do", TradeHandlers::defaults);
        StubServer.route("/mobile/trade/quote.do", TradeHandlers::quote);
        StubServer.route("/mobile/trade/commission.do", TradeHandlers::commission);
        StubServer.route("/mobile/trade/generatetime.do", TradeHandlers::generateTime);
        StubServer.route("/mobile/trade/servertime.do", TradeHandlers::serverTime);
        StubServer.route("/mobile/trade/disclosure.do", TradeHandlers::disclosure);
        StubServer.route("/mobile/trade/disclosureack.do", TradeHandlers::disclosureAck);
        StubServer.route("/mobile/trade/symbollookup.do", TradeHandlers::symbolLookup);
        StubServer.route("/mobile/trade/symbollookup_bxp3.do", TradeHandlers::symbolLookup);
        StubServer.route("/mobile/trade/positions.do", TradeHandlers::positions);
        StubServer.route("/mobile/trade/mfsymbols.do", TradeHandlers::mfSymbols);
        StubServer.route("/mobile/trade/mfdetail.do", TradeHandlers::mfDetail);
        StubServer.route("/mobile/trade/mfholdings.do", TradeHandlers::mfHoldings);
        StubServer.route("/mobile/trade/mfexchange.do", TradeHandlers::mfExchange);
        StubServer.route("/mobile/trade/equityreview.do", r -> equityOrder(r, "GetEquityOrderResponse", false));
        StubServer.route("/mobile/trade/equitysend.do", r -> equityOrder(r, "GetSendEquityOrderResponse", true));
        StubServer.route("/mobile/trade/equitychange.do", r -> equityOrder(r, "ChangeEquityOrderResponse",
                "Send".equalsIgnoreCase(r.field("TRADE_MENU"))));
        StubServer.route("/mobile/trade/mfreview.do", r -> mfOrder(r, "GetMfOrderResponse", false));
        StubServer.route("/mobile/trade/mfsend.do", r -> mfOrder(r, "GetSendMfOrderResponse", true));
        StubServer.route("/indratesrv/rest/getPrice", TradeHandlers::shortRebate);
    }

    // ---- ticket set-up

    /** The account's cash to trade, less the cost of the buy orders it placed that are still open. */
    static StubReply funds(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> account = account(request, reply);
        if (account != null) {
            reply.put("FUNDS_VALUE", "$" + money(fundsLeft(account)));
            reply.put("AS_OF_DATE", "As of " + account.get("AS_OF_DATE"));
        }
        return StubReply.xml("GetFundsToTradeResponse", reply);
    }

    /** The ticket's trading view and flags, and the defaults of TRADE_TYPE STOCK or MF_TRADE_TYPE. */
    static StubReply defaults(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> account = account(request, reply);
        if (account == null) {
            return StubReply.xml("GetTradeBasCheckResponse", reply);
        }
        String type = "MF".equalsIgnoreCase(request.field("TRADE_TYPE")) ? request.field("MF_TRADE_TYPE") : request.field("TRADE_TYPE");
        String view = account.get("TRADING_VIEW");
        String family = "BD".equalsIgnoreCase(view) || "Non Fiduciary".equalsIgnoreCase(view) ? "BD" : "RIA";
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : StubData.table("trade-defaults")) {
            if (row.get("TRADE_TYPE").equalsIgnoreCase(type) && row.get("TRADING_VIEW").equals(family)) {
                list.add(Map.of("PARAMETER_CODE", row.get("PARAMETER_CODE"), "PARAMETER_VALUE", row.get("PARAMETER_VALUE")));
            }
        }
        if (list.isEmpty()) {
            fail(reply, "1", "No " + type + " trading for account " + account.get("ACCOUNT") + ".");
            return StubReply.xml("GetTradeBasCheckResponse", reply);
        }
        reply.put("TRADING_VIEW", view);
        reply.put("IS_RIA_USER", account.get("IS_RIA_USER"));
        reply.put("IS_PAS_USER", account.get("IS_PAS_USER"));
        reply.put("IS_OATS_ENTITLED", account.get("IS_OATS_ENTITLED"));
        reply.put("CORR_NUM", account.get("CORR_NUM"));
        reply.put("SELL_SHORT_DISCLAIMER", "Y".equals(account.get("SHORT")) ? "Short sales need shares located before the order is placed." : "");
        reply.put("TRADE_DEFAULT", list);
        return StubReply.xml("GetTradeBasCheckResponse", reply);
    }

    /** One security's quote by symbol or cusip; an unknown one is "Please enter valid Symbol.". */
    static StubReply quote(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (account(request, reply) == null) {
            return StubReply.xml("GetQuoteForStockTradeResponse", reply);
        }
        Map<String, String> security = security(request.field("SYMBOL"));
        if (security == null) {
            fail(reply, "1", "Please enter valid Symbol.");
            return StubReply.xml("GetQuoteForStockTradeResponse", reply);
        }
        double last = num(security.get("LAST"));
        double close = num(security.get("CLOSE"));
        // Get Quotes' quote, with the ticket's title, signed change and listing.
        Map<String, Object> quote = QuotesHandlers.quote(security, new Date());
        quote.put("SYMBOL_ID", security.get("SYMBOL"));
        quote.put("ID", security.get("DESCRIPTION"));
        quote.put("CUSIP", security.get("CUSIP"));
        quote.put("CHANGE", change(last - close));
        quote.put("CHANGE_PCT", close == 0 ? "0.00%" : String.format(Locale.US, "%.2f%%", (last - close) * 100 / close));
        quote.put("EXCHANGE_CD", security.get("EXCHANGE"));
        reply.put("QUOTE_DAY_TIME_STR_FORMATTED", "As of " + eastern("MM/dd/yyyy hh:mm a") + " ET");
        reply.put("SYMBOL", List.of(quote));
        return StubReply.xml("GetQuoteForStockTradeResponse", reply);
    }

    /** The commission of the order as entered: COMMISSION_TYPE with its COMMISSION amount (see commission()). */
    static StubReply commission(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (account(request, reply) == null) {
            return StubReply.xml("GetStockOrderCommResponse", reply);
        }
        Map<String, String> security = security(request.field("SYMBOL"));
        long quantity = whole(request.field("QUANTITY"));
        if (security == null || quantity <= 0) {
            fail(reply, "1", "Enter a valid symbol and quantity to calculate the commission.");
            return StubReply.xml("GetStockOrderCommResponse", reply);
        }
        String type = request.field("ORDER_TYPE") == null ? "Market" : request.field("ORDER_TYPE");
        double price = type.contains("Limit") ? num(request.field("LIMIT_PRICE")) : type.startsWith("Stop") ? num(request.field("STOP_PRICE")) : num(security.get("LAST"));
        String code = request.field("COMMISSION_TYPE") == null ? "STD" : request.field("COMMISSION_TYPE");
        reply.put("TIP_SUMMARY", "$" + money(commission(code, request.field("COMMISSION"), quantity, price * quantity)));
        reply.put("COMM_TYPE", code);
        return StubReply.xml("GetStockOrderCommResponse", reply);
    }

    /** The server's time stamp (US Eastern), answered with RETURN_CODE "00" as the ticket expects. */
    static StubReply generateTime(StubRequest request) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (request.sessionUser() == null) {
            fail(reply, "8", "Your session has expired. Please log in again.");
            return StubReply.xml("GenerateDateTimeResponse", reply);
        }
        reply.put("RETURN_CODE", "00");
        reply.put("MESSAGE", "");
        reply.put("OUTDATE", eastern("yyyy-MM-dd"));
        reply.put("OUTTIME", eastern("HH.mm.ss"));
        reply.put("TIMEZONE", "ET");
        return StubReply.xml("GenerateDateTimeResponse", reply);
    }

    static StubReply serverTime(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (session(request, reply)) {
            String[] now = eastern("MM dd yyyy HH mm ss").split(" ");
            String[] keys = {"MONTH", "DAY", "YEAR", "HOUR", "MINUTES", "SECONDS"};
            for (int i = 0; i < keys.length; i++) {
                reply.put(keys[i], now[i]);
            }
            reply.put("TIME_ZONE", "NYT");
        }
        return StubReply.xml("GetServerDateTimeResponse", reply);
    }

    static StubReply disclosure(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (session(request, reply)) {
            reply.put("DISCLOSURE_TEXT", StubData.row("trade-disclosures", "KEY", "STOP_ORDER").get("TEXT"));
        }
        return StubReply.xml("GetDisclosureTxtResponse", reply);
    }

    static StubReply disclosureAck(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (session(request, reply)) {
            DISCLOSURE_ACKS.add(request.sessionUser());
        }
        return StubReply.xml("DisclosureAckResponse", reply);
    }

    /** Securities whose symbol or a word of whose name starts with QUERY_STRING, a page at a time; none is code 1 with its message. */
    static StubReply symbolLookup(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (!session(request, reply)) {
            return StubReply.xml("SymbolLookupResponse", reply);
        }
        String query = request.field("QUERY_STRING") == null ? "" : request.field("QUERY_STRING").trim().toUpperCase(Locale.US);
        List<Map<String, String>> matches = new ArrayList<>();
        for (Map<String, String> security : StubData.table("quotes-securities")) {
            if (!query.isEmpty() && (security.get("SYMBOL").startsWith(query) || (" " + security.get("DESCRIPTION").toUpperCase(Locale.US)).contains(" " + query))) {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("SYMBOL", security.get("SYMBOL"));
                data.put("DESCRIPTION", security.get("DESCRIPTION"));
                data.put("CUSIP", security.get("CUSIP"));
                data.put("DESCR", security.get("SEC_TYPE").equals("MF") ? "Mutual Fund" : "Equity");
                matches.add(data);
            }
        }
        int from = page(request.field("SCROLL_KEY"));
        int to = Math.min(matches.size(), from + PAGE);
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, String> data : matches.subList(Math.min(from, to), to)) {
            entries.add(Map.of("SECURITY_DATA", data));
        }
        reply.put("OVERALL_RETURN_CODE", matches.isEmpty() ? "1" : "0");
        reply.put("ERROR_MESSAGE", matches.isEmpty() ? "No securities match \"" + query + "\"." : "");
        reply.put("SCROLL_KEY", to < matches.size() ? String.valueOf(to) : "");
        reply.put("SEARCH_RESULTS", Map.of("ENTRY", entries));
        return StubReply.xml("SymbolLookupResponse", reply);
    }

    /** The account's long equity positions, or with IS_BUY_TO_COVER Y its short ones, a page at a time. */
    static StubReply positions(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> account = account(request, reply);
        if (account != null) {
            boolean cover = "Y".equalsIgnoreCase(request.field("IS_BUY_TO_COVER"));
            List<Map<String, String>> holdings = new ArrayList<>();
            for (Map<String, String> position : positionsOf(account.get("ACCOUNT"), "EQ")) {
                if (cover == num(position.get("QUANTITY")) < 0) {
                    holdings.add(holding(position));
                }
            }
            page(request, reply, holdings);
        }
        return StubReply.xml("GetSellFromPositionResponse", reply);
    }

    /** Funds whose symbol or name starts with SEARCH_KEYWORD (else SECURITY_NAME), or the other funds of CUSIP_ID's family. */
    static StubReply mfSymbols(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (account(request, reply) == null) {
            return StubReply.xml("GetMfSymbolListResponse", reply);
        }
        String key = request.field("SEARCH_KEYWORD");
        if (key == null || key.trim().isEmpty()) {
            key = request.field("SECURITY_NAME");
        }
        Map<String, String> family = security(request.field("CUSIP_ID"));
        List<Map<String, String>> funds = new ArrayList<>();
        for (Map<String, String> security : StubData.table("quotes-securities")) {
            if (!security.get("SEC_TYPE").equals("MF")) {
                continue;
            }
            boolean match = key != null && !key.trim().isEmpty()
                    ? security.get("SYMBOL").startsWith(key.trim().toUpperCase(Locale.US))
                            || security.get("DESCRIPTION").toUpperCase(Locale.US).startsWith(key.trim().toUpperCase(Locale.US))
                    : family != null && family.get("FAMILY").equals(security.get("FAMILY")) && !family.get("SYMBOL").equals(security.get("SYMBOL"));
            if (match) {
                funds.add(fund(security));
            }
        }
        if (funds.isEmpty()) {
            fail(reply, "90", "No funds match " + (key == null ? request.field("CUSIP_ID") : key) + ".");
            return StubReply.xml("GetMfSymbolListResponse", reply);
        }
        reply.put("MF_SYMBOL", funds);
        return StubReply.xml("GetMfSymbolListResponse", reply);
    }

    static StubReply mfDetail(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (account(request, reply) == null) {
            return StubReply.xml("GetMfSymbolDetailResponse", reply);
        }
        String id = request.field("SYMBOL_ID") != null && !request.field("SYMBOL_ID").isEmpty() ? request.field("SYMBOL_ID") : request.field("CUSIP_ID");
        Map<String, String> security = security(id);
        if (security == null || !security.get("SEC_TYPE").equals("MF")) {
            fail(reply, "1", "Fund " + id + " was not found.");
            return StubReply.xml("GetMfSymbolDetailResponse", reply);
        }
        reply.putAll(fund(security));
        reply.put("SYMBOL_DESC", security.get("DESCRIPTION"));
        reply.put("MF_CATG_TXT", category(security.get("MF_CATG_CD")));
        reply.put("MF_CD_DESC", category(security.get("MF_CATG_CD")) + " fund, " + security.get("FAMILY") + " family");
        reply.put("INVESTMENT_POLICY", security.get("INVESTMENT_POLICY"));
        reply.put("MF_REINVT_IND", "Y");
        reply.put("MF_REINVT_CG_IND", "Y");
        reply.put("PURCHASE_CUT_OFF_TIME", "4:00 PM ET");
        reply.put("IPO_PRC", security.get("LAST"));
        return StubReply.xml("GetMfSymbolDetailResponse", reply);
    }

    /** The account's mutual-fund holdings, a page at a time. */
    static StubReply mfHoldings(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> account = account(request, reply);
        if (account != null) {
            List<Map<String, String>> holdings = new ArrayList<>();
            for (Map<String, String> position : positionsOf(account.get("ACCOUNT"), "MF")) {
                holdings.add(holding(position));
            }
            page(request, reply, holdings);
        }
        return StubReply.xml("GetMfRedeemListResponse", reply);
    }

    /** The other funds of XF_CUSIP_ID's family. */
    static StubReply mfExchange(StubRequest request) throws Exception {
        Map<String, Object> reply = ok();
        if (account(request, reply) == null) {
            return StubReply.xml("MFExchangeSearchResponse", reply);
        }
        Map<String, String> from = security(request.field("XF_CUSIP_ID"));
        if (from == null || !from.get("SEC_TYPE").equals("MF")) {
            fail(reply, "1", "Fund " + request.field("XF_CUSIP_ID") + " was not found.");
            return StubReply.xml("MFExchangeSearchResponse", reply);
        }
        List<Map<String, String>> funds = new ArrayList<>();
        for (Map<String, String> security : StubData.table("quotes-securities")) {
            if (from.get("FAMILY").equals(security.get("FAMILY")) && !security.get("SYMBOL").equals(from.get("SYMBOL"))) {
                funds.add(fund(security));
            }
        }
        reply.put("MF_SYMBOL", funds);
        return StubReply.xml("MFExchangeSearchResponse", reply);
    }

    /** The indicative short rebate rate (%) of id for account, as plain text; FAIL when none. */
    static StubReply shortRebate(StubRequest request) throws Exception {
        Map<String, String> account = StubData.row("trade-accounts", "ACCOUNT", request.field("account"));
        Map<String, String> security = security(request.field("id"));
        if (account == null || !"Y".equals(account.get("SHORT")) || security == null || security.get("SHORT_REBATE").isEmpty()) {
            return StubReply.text("FAIL");
        }
        return StubReply.text(security.get("SHORT_REBATE"));
    }

    // ---- orders

    /**
     * Reviews or places an equity order. The side is TRADE_TYPE (Buy, Buy To Cover, Sell, Sell Not in
     * Account, Sell Short); the price is the limit price for Limit and Stop-Limit, the stop price for
     * Stop, else the last price. Placing an order worth more than the account's approval limit needs
     * the approval code of a first answer (RETURN_CODE 2 with its violations).
     */
    static StubReply equityOrder(StubRequest request, String root, boolean place) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> account = account(request, reply);
        if (account == null) {
            return StubReply.xml(root, reply);
        }
        Map<String, String> security = security(request.field("SYMBOL"));
        String side = request.field("TRADE_TYPE") == null ? "" : request.field("TRADE_TYPE");
        String type = request.field("ORDER_TYPE") == null ? "Market" : request.field("ORDER_TYPE");
        long quantity = whole(request.field("QUANTITY"));
        String refused = null;
        if (security == null || !security.get("SEC_TYPE").equals("EQ")) {
            refused = "Symbol " + request.field("SYMBOL") + " is not a valid equity symbol.";
        } else if (quantity <= 0) {
            refused = "Please enter a whole number of shares greater than 0.";
        } else if (type.contains("Limit") && num(request.field("LIMIT_PRICE")) <= 0) {
            refused = "Please enter a limit price.";
        } else if (type.startsWith("Stop") && num(request.field("STOP_PRICE")) <= 0) {
            refused = "Please enter a stop price.";
        } else if (side.equalsIgnoreCase("Sell Short") && !"Y".equals(account.get("SHORT"))) {
            refused = "Account " + account.get("ACCOUNT") + " may not sell short.";
        } else if (side.equalsIgnoreCase("Buy") && "Margin".equalsIgnoreCase(request.field("ACCOUNT_TYPE")) && !"Y".equals(account.get("MARGIN"))) {
            refused = "Account " + account.get("ACCOUNT") + " has no margin account type.";
        }
        if (refused == null && (side.equalsIgnoreCase("Sell") || side.equalsIgnoreCase("Buy To Cover"))) {
            double held = 0;
            for (Map<String, String> position : positionsOf(account.get("ACCOUNT"), "EQ")) {
                if (position.get("SYMBOL").equals(security.get("SYMBOL"))) {
                    held = num(position.get("QUANTITY"));
                }
            }
            double available = side.equalsIgnoreCase("Sell") ? held : -held;
            String location = request.field("LOCATION");
            if (quantity > available && (location == null || location.trim().isEmpty())) {
                refused = "The account holds " + (long) Math.max(available, 0) + " shares of " + security.get("SYMBOL")
                        + (side.equalsIgnoreCase("Sell") ? "" : " short") + "; enter the location of the others.";
            }
        }
        if (refused != null) {
            fail(reply, "1", refused);
            return StubReply.xml(root, reply);
        }
        double last = num(security.get("LAST"));
        double price = type.contains("Limit") ? num(request.field("LIMIT_PRICE")) : type.startsWith("Stop") ? num(request.field("STOP_PRICE")) : last;
        if (!type.equals("Market") && Math.abs(price - last) > last * PRICE_BAND && !"false".equalsIgnoreCase(request.field("PRICE_CHECK_INDICATOR")) && !place) {
            fail(reply, "1004", "The price $" + money(price) + " is more than " + Math.round(PRICE_BAND * 100)
                    + "% away from the last price $" + money(last) + " of " + security.get("SYMBOL") + ". Continue?");
            return StubReply.xml(root, reply);
        }
        double principal = price * quantity;
        double commission = commission(request.field("COMMISSION"), request.field("COMMISSION_AMOUNT"), quantity, principal);
        boolean buying = side.toUpperCase(Locale.US).startsWith("BUY");
        double total = buying ? principal + commission : principal - commission;
        if (side.equalsIgnoreCase("Buy") && !"Margin".equalsIgnoreCase(request.field("ACCOUNT_TYPE")) && total > fundsLeft(account)) {
            fail(reply, "1", "Insufficient funds: the order needs $" + money(total) + " and the account has $" + money(fundsLeft(account)) + " to trade.");
            return StubReply.xml(root, reply);
        }
        String duration = request.field("DURATION") == null ? "Day" : request.field("DURATION");
        String description = side + " " + quantity + " " + security.get("SYMBOL") + " @ "
                + (type.equals("Market") ? "Market" : type + " $" + money(price)) + " " + duration
                + ("GTD".equals(duration) && request.field("DURATION_DATE") != null ? " " + request.field("DURATION_DATE") : "");
        reply.put("TRADE_DESC", description);
        reply.put("SYMBOL_NAME", security.get("SYMBOL"));
        reply.put("ESTIMATED_TOTAL_COST", "$" + money(total));
        reply.put("ESTIMATED_COMMISSION", "$" + money(commission));
        reply.put("COMMISSION", request.field("COMMISSION") == null ? "STD" : request.field("COMMISSION"));
        reply.put("SOLICITED", "YES".equalsIgnoreCase(request.field("SOLICITED")) ? "Yes" : "No");
        reply.put("PA_IND", "P".equals(request.field("PA_IND")) ? "Principal" : "Agency");
        if (request.field("IBD_DATE_MM") != null) {
            reply.put("IBD_DATE", request.field("IBD_DATE_MM") + "/" + request.field("IBD_DATE_DD") + "/" + request.field("IBD_DATE_YYYY"));
            reply.put("IBD_TIME", request.field("IBD_DATE_HH") + ":" + request.field("IBD_DATE_MIN") + ":" + request.field("IBD_DATE_SEC"));
            reply.put("IBD_TIME_ZONE", request.field("IBD_TIME_ZONE"));
        }
        if (place && !approved(request.field("KEY_VALUE"), request.field("ORDER_APPROVAL_CODE"), principal, account, reply)) {
            return StubReply.xml(root, reply);
        }
        if (place && "ChangeEquityOrderResponse".equals(root)) {
            Map<String, String> order = change(request.field("ORDER_DTL_KEY"), String.valueOf(quantity), type,
                    type.contains("Limit") ? money(price) : "", type.startsWith("Stop") ? money(num(request.field("STOP_PRICE"))) : "", duration);
            if (order == null) {
                // Codes 1 to 3 of a send are violations to acknowledge: a refusal is the ticket's message.
                fail(reply, "4", "Order " + request.field("ORDER_DTL_KEY") + " can no longer be changed.");
                return StubReply.xml(root, reply);
            }
            reply.put("ORDER_REF_NUMBER", "T" + order.get("ORD_DTL_KEY").substring(2));
            reply.put("ORDER_DTL_KEY", order.get("ORD_DTL_KEY"));
            reply.put("MESSAGE", "Order " + order.get("ORD_DTL_KEY") + " has been changed.");
        } else if (place) {
            Map<String, String> order = store(request, account, "Equity", side, String.valueOf(quantity), security, type,
                    type.contains("Limit") ? money(price) : "", type.startsWith("Stop") ? money(num(request.field("STOP_PRICE"))) : "",
                    duration, buying ? total : 0);
            reply.put("ORDER_REF_NUMBER", order.get("ORDER_REF_NUMBER"));
            reply.put("ORDER_DTL_KEY", order.get("ORD_DTL_KEY"));
            reply.put("MESSAGE", "Order " + order.get("ORDER_REF_NUMBER") + " has been placed.");
        }
        return StubReply.xml(root, reply);
    }

    /**
     * Reviews or places a mutual-fund buy (ORDER_AMOUNT dollars), redeem or exchange (NUMBER_OF_SHARES,
     * or the dollar amount); a buy must fit the funds to trade, a redeem or exchange the shares held.
     */
    static StubReply mfOrder(StubRequest request, String root, boolean place) throws Exception {
        Map<String, Object> reply = ok();
        Map<String, String> account = account(request, reply);
        if (account == null) {
            return StubReply.xml(root, reply);
        }
        String id = request.field("SYMBOL") != null && !request.field("SYMBOL").isEmpty() ? request.field("SYMBOL") : request.field("CUSIP_ID");
        Map<String, String> fund = security(id);
        String side = request.field("TRADE_TYPE") == null ? "" : request.field("TRADE_TYPE");
        double dollars = num(request.field("ORDER_AMOUNT"));
        double shares = num(request.field("NUMBER_OF_SHARES"));
        String refused = null;
        Map<String, String> to = null;
        if (fund == null || !fund.get("SEC_TYPE").equals("MF")) {
            refused = "Please select a mutual fund.";
        } else if (dollars <= 0 && shares <= 0) {
            refused = "Please enter a valid dollar or share amount";
        } else if (side.equalsIgnoreCase("Buy")) {
            if (dollars <= 0) {
                refused = "Please enter the dollar amount to buy.";
            } else if (dollars > fundsLeft(account)) {
                refused = "Insufficient funds: the account has $" + money(fundsLeft(account)) + " to trade.";
            }
        } else {
            double held = 0;
            for (Map<String, String> position : positionsOf(account.get("ACCOUNT"), "MF")) {
                if (position.get("SYMBOL").equals(fund.get("SYMBOL"))) {
                    held = num(position.get("QUANTITY"));
                }
            }
            double wanted = shares > 0 ? shares : dollars / num(fund.get("LAST"));
            if (held <= 0) {
                refused = "The account holds no shares of " + fund.get("SYMBOL") + ".";
            } else if (wanted > held + 0.0005) {
                refused = "The account holds " + held + " shares of " + fund.get("SYMBOL") + ".";
            } else if (side.equalsIgnoreCase("Exchange")) {
                to = security(request.field("XF_SYMBOL") != null ? request.field("XF_SYMBOL") : request.field("XF_CUSIP_ID"));
                if (to == null || !fund.get("FAMILY").equals(to.get("FAMILY")) || to.get("SYMBOL").equals(fund.get("SYMBOL"))) {
                    refused = "Please select a fund of the " + fund.get("FAMILY") + " family to exchange into.";
                }
            }
        }
        if (refused != null) {
            fail(reply, "1", refused);
            return StubReply.xml(root, reply);
        }
        double value = dollars > 0 ? dollars : shares * num(fund.get("LAST"));
        if (dollars > 0) {
            reply.put("QUANTITY", money(dollars));
        } else {
            reply.put("NUMBER_OF_SHARES", request.field("NUMBER_OF_SHARES"));
        }
        reply.put("SYMBOL", fund.get("SYMBOL"));
        reply.put("CUSIP_ID", fund.get("CUSIP"));
        reply.put("SYMBOL_DESC", fund.get("DESCRIPTION"));
        if (to != null) {
            reply.put("XF_MF_NAME", to.get("DESCRIPTION"));
        }
        reply.put("SOLICITED_TXT", "true".equalsIgnoreCase(request.field("SOLICITED")) || "Y".equalsIgnoreCase(request.field("SOLICITED")) ? "Yes" : "No");
        reply.put("DISCRETION_EXERCISED", "Y".equals(request.field("DISCRETION_EXERCISED")) ? "Yes" : "No");
        reply.put("REINV_DIV_TXT", "C".equals(request.field("REINVEST_DIV")) ? "Cash" : "Reinvest");
        reply.put("REINV_CAP_GAIN_TXT", "C".equals(request.field("REINVEST_CAP_GAIN")) ? "Cash" : "Reinvest");
        reply.put("NAV_IND_TXT", "Y".equals(request.field("ORD_NAV_IND")) ? "Yes" : "No");
        reply.put("SHORT_SETTLE", request.field("SHORT_SETTLE") == null ? "No" : request.field("SHORT_SETTLE"));
        reply.put("ORDER_COMMENT", request.field("ORDER_COMMENT"));
        reply.put("SOURCE_OVERRIDE", "Wireless PRO");
        reply.put("TRADE_DESC", side + " " + (dollars > 0 ? "$" + money(dollars) : shares + " shares") + " " + fund.get("SYMBOL")
                + (to != null ? " into " + to.get("SYMBOL") : ""));
        if (place && !approved(request.field("KEY_VALUE"), request.field("APPR_CODE"), value, account, reply)) {
            return StubReply.xml(root, reply);
        }
        if (place) {
            Map<String, String> order = store(request, account, "Mutual Fund", side,
                    dollars > 0 ? "$" + money(dollars) : request.field("NUMBER_OF_SHARES"), fund, "Market", "", "", "Day",
                    side.equalsIgnoreCase("Buy") ? dollars : 0);
            reply.put("ORDER_REF_NUMBER", order.get("ORDER_REF_NUMBER"));
            reply.put("MESSAGE", "Order " + order.get("ORDER_REF_NUMBER") + " has been placed.");
        }
        return StubReply.xml(root, reply);
    }

    /**
     * True when an order of this value may be placed: at or under the account's approval limit, or
     * sent again with the KEY_VALUE and approval code of its first answer. Otherwise the reply becomes
     * that answer: RETURN_CODE 2 with the violation, a new KEY_VALUE and the approval code.
     */
    static boolean approved(String key, String code, double value, Map<String, String> account, Map<String, Object> reply) {
        double limit = num(account.get("APPROVAL_LIMIT"));
        if (value <= limit) {
            return true;
        }
        if (key != null && code != null && code.equals(APPROVALS.remove(key))) {
            return true;
        }
        String newKey = "K" + NUMBERS.incrementAndGet();
        String approval = "A" + Integer.toString(newKey.hashCode() & 0xffff, 16).toUpperCase(Locale.US);
        APPROVALS.put(newKey, approval);
        fail(reply, "2", "The order needs the order desk's approval.");
        reply.put("KEY_VALUE", newKey);
        reply.put("ORDER_APPR_CODE", approval);
        reply.put("VIOLATION_TOP_DISPLAY", "Order Desk Approval Required");
        reply.put("VIOLATION", List.of(Map.of("VIOLATION_TYPE", "Approval",
                "VIOLATION_MSG", "Orders over $" + money(limit) + " for account " + account.get("ACCOUNT") + " need the order desk's approval.")));
        return false;
    }

    /** Keeps a placed order and lists it with the households' orders (households-orders). */
    static Map<String, String> store(StubRequest request, Map<String, String> account, String product, String side, String quantity,
            Map<String, String> security, String type, String limit, String stop, String duration, double cost) {
        String number = String.valueOf(NUMBERS.incrementAndGet());
        Map<String, String> order = new LinkedHashMap<>();
        order.put("ORD_DTL_KEY", "OD" + number);
        order.put("ACCOUNT", account.get("ACCOUNT"));
        order.put("ORDER_DATE", eastern("MM/dd/yyyy HH:mm"));
        order.put("PRODUCT", product);
        order.put("TRANSACTION", side);
        order.put("QUANTITY", quantity);
        order.put("SYMBOL", security.get("SYMBOL"));
        order.put("DESCRIPTION", security.get("DESCRIPTION"));
        order.put("DISTYP", type);
        order.put("STATUS", "Open");
        order.put("LIMIT_PRICE", limit);
        order.put("STOP_PRICE", stop);
        order.put("DURATION", duration.toUpperCase(Locale.US));
        order.put("VIOLATIONS", "");
        StubData.ADDED.computeIfAbsent("households-orders", k -> Collections.synchronizedList(new ArrayList<>())).add(order);
        Map<String, String> kept = new LinkedHashMap<>(order);
        kept.put("ORDER_REF_NUMBER", "T" + number);
        kept.put("USER_ID", request.sessionUser());
        kept.put("COST", String.valueOf(cost));
        ORDERS.add(kept);
        return kept;
    }

    /** Changes an open equity order (ORD_DTL_KEY) of the data or placed through the stub, keeping its new terms in CHANGED; null when there is none. */
    static Map<String, String> change(String key, String quantity, String type, String limit, String stop, String duration) throws Exception {
        Map<String, String> order = StubData.row("households-orders", "ORD_DTL_KEY", key);
        if (order == null || !HouseholdsHandlers.cancellable(order) || !"Equity".equals(order.get("PRODUCT"))) {
            return null;
        }
        Map<String, String> terms = new LinkedHashMap<>();
        terms.put("QUANTITY", quantity);
        terms.put("DISTYP", type);
        terms.put("LIMIT_PRICE", limit);
        terms.put("STOP_PRICE", stop);
        terms.put("DURATION", duration.toUpperCase(Locale.US));
        CHANGED.put(order.get("ORD_DTL_KEY"), terms);
        order.putAll(terms);
        return order;
    }

    // ---- helpers

    /** The cash to trade less the cost of the open buy orders placed through the stub. */
    static double fundsLeft(Map<String, String> account) {
        double left = num(account.get("CASH_AVAILABLE"));
        synchronized (ORDERS) {
            for (Map<String, String> order : ORDERS) {
                if (order.get("ACCOUNT").equals(account.get("ACCOUNT")) && "Open".equals(order.get("STATUS"))) {
                    left -= num(order.get("COST"));
                }
            }
        }
        return left;
    }

    /** STD: base plus a per-share charge; RTE: the amount as a % of the principal; MLT: the amount times STD; COM, PFM: the amount. */
    static double commission(String code, String amount, long quantity, double principal) {
        double standard = BASE_COMMISSION + PER_SHARE * quantity;
        if (code == null || code.isEmpty() || code.equals("STD")) {
            return standard;
        }
        double value = num(amount);
        switch (code) {
            case "RTE":
                return principal * value / 100;
            case "MLT":
                return standard * value;
            default:
                return value;
        }
    }

    /** The session's advisor must be logged in and the account must trade; else the reply fails. */
    static Map<String, String> account(StubRequest request, Map<String, Object> reply) throws Exception {
        if (!session(request, reply)) {
            return null;
        }
        Map<String, String> account = StubData.row("trade-accounts", "ACCOUNT", request.field("ACCOUNT_NUMBER"));
        if (account == null) {
            fail(reply, "1", "Account " + request.field("ACCOUNT_NUMBER") + " cannot trade.");
        }
        return account;
    }

    static boolean session(StubRequest request, Map<String, Object> reply) {
        if (request.sessionUser() == null) {
            fail(reply, "8", "Your session has expired. Please log in again.");
            return false;
        }
        return true;
    }

    /** A security by symbol or cusip (ignoring case), or null. */
    static Map<String, String> security(String id) throws Exception {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        Map<String, String> security = StubData.row("quotes-securities", "SYMBOL", id.trim());
        return security != null ? security : StubData.row("quotes-securities", "CUSIP", id.trim());
    }

    /** The account's positions in securities of SEC_TYPE type, each joined with its security. */
    static List<Map<String, String>> positionsOf(String account, String type) throws Exception {
        List<Map<String, String>> positions = new ArrayList<>();
        for (Map<String, String> row : StubData.table("households-positions")) {
            Map<String, String> security = security(row.get("SYMBOL"));
            if (row.get("ACCOUNT").equals(account) && security != null && security.get("SEC_TYPE").equals(type)) {
                Map<String, String> position = new LinkedHashMap<>(security);
                position.put("QUANTITY", row.get("QUANTITY").replace(",", ""));
                position.put("ACCT_TYPE_TXT", row.get("ACCT_TYPE_TXT"));
                positions.add(position);
            }
        }
        return positions;
    }

    static Map<String, String> holding(Map<String, String> position) {
        double quantity = Math.abs(num(position.get("QUANTITY")));
        String shares = position.get("SEC_TYPE").equals("MF") ? new DecimalFormat("#,##0.000").format(quantity) : new DecimalFormat("#,##0").format(quantity);
        Map<String, String> holding = new LinkedHashMap<>();
        holding.put("SYMBOL", position.get("SYMBOL"));
        holding.put("SYMBOL_ID", position.get("SYMBOL"));
        holding.put("CUSIP", position.get("CUSIP"));
        holding.put("CUSIP_ID", position.get("CUSIP"));
        holding.put("DESCRIPTION", position.get("DESCRIPTION"));
        holding.put("MF_NAME", position.get("DESCRIPTION"));
        holding.put("QUANTITY", shares);
        holding.put("POSTN_QTY", shares);
        holding.put("SETTLED_QTY", shares);
        holding.put("LAST_PRICE", money(num(position.get("LAST"))));
        holding.put("POSITION_VALUE", "$" + money(quantity * num(position.get("LAST"))));
        holding.put("INTL_SEC_CUR_VALUE", "$" + money(quantity * num(position.get("LAST"))));
        holding.put("ACCT_TYPE_TXT", position.get("ACCT_TYPE_TXT"));
        holding.put("SEC_PRD_TXT", position.get("SEC_TYPE").equals("MF") ? "Mutual Fund" : "Equity");
        return holding;
    }

    static Map<String, String> fund(Map<String, String> security) {
        Map<String, String> fund = new LinkedHashMap<>();
        fund.put("SYMBOL_ID", security.get("SYMBOL"));
        fund.put("CUSIP_ID", security.get("CUSIP"));
        fund.put("MF_NAME", security.get("DESCRIPTION"));
        fund.put("MF_FAMILY_NAME", security.get("FAMILY"));
        fund.put("MF_CATG_CD", security.get("MF_CATG_CD"));
        return fund;
    }

    static String category(String code) {
        return "G".equals(code) ? "Growth" : "I".equals(code) ? "Income" : "B".equals(code) ? "Balanced" : "Other";
    }

    /** Puts the rows from SCROLL_KEY (an offset) as HOLDING, and the next page's SCROLL_KEY. */
    static void page(StubRequest request, Map<String, Object> reply, List<Map<String, String>> rows) {
        int from = page(request.field("SCROLL_KEY"));
        int to = Math.min(rows.size(), from + PAGE);
        reply.put("SCROLL_KEY", to < rows.size() ? String.valueOf(to) : "");
        reply.put("HOLDING", new ArrayList<>(rows.subList(Math.min(from, to), to)));
    }

    static int page(String scrollKey) {
        try {
            return scrollKey == null || scrollKey.trim().isEmpty() ? 0 : Integer.parseInt(scrollKey.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long whole(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double num(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    static String change(double value) {
        return Math.abs(value) < 0.005 ? "No Chg" : (value > 0 ? "+" : "") + new DecimalFormat("0.00").format(value);
    }

    static String eastern(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return format.format(new Date());
    }

    static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", "0");
        reply.put("MESSAGE", "");
        return reply;
    }

    static void fail(Map<String, Object> reply, String code, String message) {
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
    }
}
