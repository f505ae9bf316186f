/*
 * STAND-IN for the real backend of the app (see StubServer): the quotes and watch lists part's services,
 * answered from stubs/server/data (quotes-securities, quotes-watchlists, quotes-watchlist-symbols,
 * quotes-messages) and computed from each request. Watch lists are kept in memory per advisor (the
 * session's USER_ID), seeded from the data on the advisor's first call, so that a created or renamed
 * list, an added or removed symbol and a deleted list show on the next call.
 */
package stub;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SearchQuotesService(_BXP3), QuoteService, WatchlistSymbolSearchService(_BXP3), WatchListService,
 * WatchListDetailsService, ManageWatchListService, AddSymbolToWatchListService and EditWatchListService.
 */
public final class QuotesHandlers {
    /** Search results per page (the quick quotes list asks for more when its last row shows). */
    public static final int SEARCH_PAGE = 10;
    /** Watch list symbols per page of WatchListDetailsService. */
    public static final int DETAILS_PAGE = 5;

    /** USER_ID to that advisor's watch lists, in order. */
    private static final Map<String, List<WatchList>> LISTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_LIST = new AtomicInteger(2001);
    private static final AtomicInteger NEXT_DETAIL = new AtomicInteger(7001);

    private QuotesHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/quotes/search.do", r -> search(r, "SearchQuotesResponse", false));
        StubServer.route("/mobile/quotes/bxp3/search.do", r -> search(r, "SearchQuotesResponse", false));
        StubServer.route("/mobile/watchlist/symbolsearch.do", r -> search(r, "SymbolSearchResponse", true));
        StubServer.route("/mobile/watchlist/bxp3/symbolsearch.do", r -> search(r, "SymbolSearchResponse", true));
        StubServer.route("/mobile/quotes/quote.do", QuotesHandlers::quote);
        StubServer.route("/mobile/watchlist/lists.do", QuotesHandlers::lists);
        StubServer.route("/mobile/watchlist/details.do", QuotesHandlers::details);
        StubServer.route("/mobile/watchlist/manage.do", QuotesHandlers::manage);
        StubServer.route("/mobile/watchlist/addsymbols.do", QuotesHandlers::addSymbols);
        StubServer.route("/mobile/watchlist/edit.do", QuotesHandlers::edit);
    }

    /** Forgets every advisor's changes: the next call starts again from the data files. */
    public static void reset() {
        LISTS.clear();
    }

    /** What the stub holds now: the advisor's lists by name, each with its symbols in order. */
    public static Map<String, List<String>> listsOf(String user) {
        Map<String, List<String>> names = new LinkedHashMap<>();
        List<WatchList> lists = LISTS.getOrDefault(user, List.of());
        synchronized (lists) {
            for (WatchList list : lists) {
                List<String> symbols = new ArrayList<>();
                for (Map<String, String> detail : list.symbols) {
                    symbols.add(detail.get("SYMBOL_ID"));
                }
                names.put(list.name, symbols);
            }
        }
        return names;
    }

    /** One watch list of an advisor. */
    static final class WatchList {
        String id;
        String name;
        String portType;
        String subType;
        final List<Map<String, String>> symbols = new ArrayList<>();
    }

    /**
     * Securities whose symbol starts with QUERY_STRING or whose description contains it (ignoring
     * case), SEARCH_PAGE at a time from the offset SCROLL_KEY. The page's SEARCH_RESULTS carries the
     * next SCROLL_KEY and RETURN_CODE 90 while more follow, 0 on the last page. The watch list search
     * (ELASTIC form too) states its result in OVERALL_RETURN_CODE as well.
     */
    static StubReply search(StubRequest request, String root, boolean overall) throws IOException {
        String query = request.field("QUERY_STRING") == null ? "" : request.field("QUERY_STRING").trim();
        if (query.isEmpty()) {
            return status(root, overall, "1", "Enter a symbol or a name to search for.");
        }
        String upper = query.toUpperCase(Locale.US);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> security : StubData.table("quotes-securities")) {
            if (security.get("SYMBOL").startsWith(upper)
                    || security.get("DESCRIPTION").toUpperCase(Locale.US).contains(upper)) {
                found.add(security);
            }
        }
        if (found.isEmpty()) {
            return status(root, overall, "1", "No securities match \"" + query + "\".");
        }
        int from = offset(request.field("SCROLL_KEY"));
        if (from >= found.size()) {
            return status(root, overall, "1", "No more securities match \"" + query + "\".");
        }
        int to = Math.min(found.size(), from + SEARCH_PAGE);
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, String> security : found.subList(from, to)) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("SYMBOL", security.get("SYMBOL"));
            data.put("DESCRIPTION", security.get("DESCRIPTION"));
            data.put("SYM_IND", security.get("SYMBOL"));
            data.put("TYPE", security.get("TYPE"));
            data.put("DESCR", security.get("DESCRIPTION"));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("SECURITY_DATA", data);
            entries.add(entry);
        }
        boolean more = to < found.size();
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("RETURN_CODE", more ? "90" : "0");
        results.put("SCROLL_KEY", more ? String.valueOf(to) : "");
        results.put("ENTRY", entries);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", "0");
        reply.put("MESSAGE", found.size() + " securities match \"" + query + "\".");
        if (overall) {
            reply.put("OVERALL_RETURN_CODE", "0");
        }
        reply.put("SEARCH_RESULTS", List.of(results));
        return StubReply.xml(root, reply);
    }

    /**
     * Quotes for SYMBOL, one symbol or a comma-separated list: each known symbol with SYM_RET_CODE 0
     * and its prices (change and % change from LAST and the previous CLOSE), an unknown one with
     * SYM_RET_CODE 1. BID_PRC and ASK_PRC are the bid and ask sizes, as the quote screens show them.
     */
    static StubReply quote(StubRequest request) throws IOException {
        List<String> symbols = new ArrayList<>();
        for (String symbol : String.valueOf(request.field("SYMBOL")).split(",")) {
            if (!symbol.trim().isEmpty() && !"null".equals(symbol.trim())) {
                symbols.add(symbol.trim().toUpperCase(Locale.US));
            }
        }
        if (symbols.isEmpty()) {
            return status("QuoteResponse", false, "1", "Enter a symbol to quote.");
        }
        Date now = new Date();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String symbol : symbols) {
            Map<String, String> s = StubData.row("quotes-securities", "SYMBOL", symbol);
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("ID", symbol);
            if (s == null) {
                q.put("SYM_RET_CODE", "1");
                list.add(q);
                continue;
            }
            q.putAll(quote(s, now));
            list.add(q);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", "0");
        reply.put("MESSAGE", "");
        reply.put("QUOTE_DAY_TIME", eastern("EEEE hh:mm a", now) + " ET");
        reply.put("QUOTE_DATE_TIMESTR", eastern("MM/dd/yyyy hh:mm a", now) + " ET");
        reply.put("QUOTE_MESSAGE", message("QUOTE_MESSAGE"));
        reply.put("SYMBOL", list);
        return StubReply.xml("QuoteResponse", reply);
    }

    /** A security's quote: the one Get Quotes and the order tickets (TradeHandlers.quote) show. */
    static Map<String, Object> quote(Map<String, String> s, Date now) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("DESCRIPTION", s.get("DESCRIPTION"));
        q.put("SEC_TYPE", "MF".equals(s.get("SEC_TYPE")) ? "4" : "1");
        q.put("SYM_RET_CODE", "0");
        q.put("LAST", s.get("LAST"));
        q.put("CHANGE", money(change(s)));
        q.put("PCT_CHANGE", money(pctChange(s)));
        q.put("OPEN", s.get("OPEN"));
        q.put("CLOSE", s.get("CLOSE"));
        q.put("HIGH", s.get("HIGH"));
        q.put("LOW", s.get("LOW"));
        q.put("YEAR_HIGH", s.get("YEAR_HIGH"));
        q.put("YEAR_LOW", s.get("YEAR_LOW"));
        q.put("VOLUME", volume(s.get("VOLUME")));
        q.put("MARKET_CAP", s.get("MARKET_CAP"));
        q.put("PE_RATIO", s.get("PE_RATIO"));
        q.put("EPS", s.get("EPS"));
        q.put("YIELD", s.get("YIELD"));
        q.put("DIVIDENT", s.get("DIVIDEND"));
        q.put("BID", s.get("BID"));
        q.put("ASK", s.get("ASK"));
        q.put("BID_PRC", s.get("BID_SIZE"));
        q.put("ASK_PRC", s.get("ASK_SIZE"));
        q.put("BID_EXCHANGE", s.get("BID_EXCHANGE"));
        q.put("ASK_EXCHANGE", s.get("ASK_EXCHANGE"));
        q.put("TRADE_EXCHANGE", s.get("TRADE_EXCHANGE"));
        q.put("TRADE_SIZE", s.get("TRADE_SIZE"));
        q.put("LAST_TRD_EXCH", s.get("EXCHANGE"));
        q.put("PREVIOUS_CLOSE", s.get("CLOSE"));
        q.put("LAST_TRADE_TIME_STR", eastern("MM/dd/yyyy hh:mm a", now) + " ET");
        return q;
    }

    /** The session advisor's watch lists; none gives RETURN_CODE 1 with TAP_RETURN_CODE 100. */
    static StubReply lists(StubRequest request) throws IOException {
        List<WatchList> lists = listsOf(request);
        if (lists == null) {
            return noSession("WatchListResponse");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (lists) {
            if (lists.isEmpty()) {
                reply.put("RETURN_CODE", "1");
                reply.put("TAP_RETURN_CODE", "100");
                reply.put("MESSAGE", "You have no watch lists yet.");
                return StubReply.xml("WatchListResponse", reply);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (WatchList list : lists) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ID", list.id);
                row.put("WATCHLIST_ID", list.id);
                row.put("NAME", list.name);
                row.put("PORT_TYPE", list.portType);
                row.put("MODEL_PORT_SUB_TYPE", list.subType);
                rows.add(row);
            }
            reply.put("RETURN_CODE", "0");
            reply.put("TAP_RETURN_CODE", "0");
            reply.put("MESSAGE", "");
            reply.put("SCROLL_KEY", "");
            reply.put("WATCHLIST", rows);
        }
        return StubReply.xml("WatchListResponse", reply);
    }

    /**
     * The symbols of the session advisor's list WATCHLIST_ID with their quotes and gains (dollar gain
     * = (LAST - purchase price) x quantity, today's = CHANGE x quantity), DETAILS_PAGE at a time from
     * the offset SCROLL_KEY; the next SCROLL_KEY is blank on the last page. An empty list answers
     * RETURN_CODE 1 and TAP_RETURN_CODE 1 with the message to show in its place.
     */
    static StubReply details(StubRequest request) throws IOException {
        String root = "WatchListDetailsResponse";
        List<WatchList> lists = listsOf(request);
        if (lists == null) {
            return noSession(root);
        }
        Date now = new Date();
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (lists) {
            WatchList list = find(lists, request.field("WATCHLIST_ID"));
            if (list == null) {
                return status(root, false, "1", "Watch list " + request.field("WATCHLIST_ID") + " was not found.");
            }
            reply.put("VALUATION_DISCLAIMER", message("VALUATION_DISCLAIMER"));
            reply.put("QUOTE_MESSAGE", message("QUOTE_MESSAGE"));
            reply.put("QUOTE_DATE_TIME_STR_FORMATTED", "As of " + eastern("MM/dd/yyyy hh:mm a", now) + " ET");
            if (list.symbols.isEmpty()) {
                reply.put("RETURN_CODE", "1");
                reply.put("TAP_RETURN_CODE", "1");
                reply.put("MESSAGE", "There are no symbols in " + list.name + ".");
                return StubReply.xml(root, reply);
            }
            int from = offset(request.field("SCROLL_KEY"));
            int to = Math.min(list.symbols.size(), from + DETAILS_PAGE);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> detail : list.symbols.subList(Math.min(from, to), to)) {
                rows.add(detailRow(detail, now));
            }
            reply.put("RETURN_CODE", "0");
            reply.put("TAP_RETURN_CODE", "0");
            reply.put("MESSAGE", "Success");
            reply.put("SCROLL_KEY", to < list.symbols.size() ? String.valueOf(to) : "");
            reply.put("SYMBOL", rows);
        }
        return StubReply.xml(root, reply);
    }

    private static Map<String, Object> detailRow(Map<String, String> detail, Date now) throws IOException {
        Map<String, String> s = StubData.row("quotes-securities", "SYMBOL", detail.get("SYMBOL_ID"));
        double qty = number(detail.get("QTY"));
        double price = number(detail.get("PURCHASE_PRC"));
        double last = number(s.get("LAST"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ID", detail.get("WATCHLIST_DETAIL_ID"));
        row.put("SYMBOL_ID", s.get("SYMBOL"));
        row.put("DESCRIPTION", s.get("DESCRIPTION"));
        row.put("LAST", s.get("LAST"));
        row.put("CHANGE", money(change(s)));
        row.put("PCTCHANGE", money(pctChange(s)));
        row.put("VOLUME", volume(s.get("VOLUME")));
        row.put("MARKETCAP", s.get("MARKET_CAP"));
        boolean held = qty > 0 && price > 0;
        row.put("PER_GAIN", held ? money((last - price) / price * 100) : "");
        row.put("TODAY_PER_GAIN", money(pctChange(s)));
        row.put("DOLLAR_GAIN", held ? money((last - price) * qty) : "");
        row.put("TODAY_DOLLAR_GAIN", qty > 0 ? money(change(s) * qty) : "");
        row.put("SEC_TYPE", s.get("TYPE"));
        row.put("EX_CODE", s.get("TRADE_EXCHANGE"));
        row.put("BLK_DELAYED_QUOTE_IND", "Y");
        row.put("LAST_TRADE_TIME", eastern("HH:mm:ss", now));
        row.put("LAST_TRADE_TIME_STR", eastern("MM/dd/yyyy hh:mm a", now) + " ET");
        row.put("WATCHLIST_DETAIL_ID", detail.get("WATCHLIST_DETAIL_ID"));
        row.put("QTY", detail.get("QTY"));
        row.put("PURCHASE_PRC", detail.get("PURCHASE_PRC"));
        row.put("TRADE_DT", detail.get("TRADE_DT"));
        row.put("ASK_PRC", s.get("ASK"));
        row.put("BID_PRC", s.get("BID"));
        row.put("ASK_SIZE", s.get("ASK_SIZE"));
        row.put("ASK_EXCHANGE", s.get("ASK_EXCHANGE"));
        row.put("BID_SIZE", s.get("BID_SIZE"));
        row.put("BID_EXCHANGE", s.get("BID_EXCHANGE"));
        row.put("TRADE_SIZE", s.get("TRADE_SIZE"));
        row.put("TRADE_EXCHANGE", s.get("TRADE_EXCHANGE"));
        return row;
    }

    /**
     * ACTION_CODE C creates a list named MODEL_PORT_NAME (of MODEL_PORT_TYPE, WL by default) and
     * answers its WATCHLIST_ID; R renames the list MODEL_PORT_ID; D deletes it. A blank name or one
     * another of the advisor's lists has (ignoring case) is refused.
     */
    static StubReply manage(StubRequest request) throws IOException {
        String root = "ManageWatchListResponse";
        List<WatchList> lists = listsOf(request);
        if (lists == null) {
            return noSession(root);
        }
        String action = String.valueOf(request.field("ACTION_CODE"));
        String name = request.field("MODEL_PORT_NAME") == null ? "" : request.field("MODEL_PORT_NAME").trim();
        synchronized (lists) {
            WatchList list = find(lists, request.field("MODEL_PORT_ID"));
            if (("R".equals(action) || "D".equals(action)) && list == null) {
                return status(root, false, "1", "Watch list " + request.field("MODEL_PORT_ID") + " was not found.");
            }
            if ("C".equals(action) || "R".equals(action)) {
                if (name.isEmpty()) {
                    return status(root, false, "1", "Enter a name for the watch list.");
                }
                for (WatchList other : lists) {
                    if (other != list && other.name.equalsIgnoreCase(name)) {
                        return status(root, false, "1", "A watch list named " + name + " already exists.");
                    }
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("RETURN_CODE", "0");
            switch (action) {
                case "C":
                    WatchList created = new WatchList();
                    created.id = String.valueOf(NEXT_LIST.getAndIncrement());
                    created.name = name;
                    String type = request.field("MODEL_PORT_TYPE");
                    created.portType = type == null || type.trim().isEmpty() ? "WL" : type.trim();
                    created.subType = "EQ";
                    lists.add(created);
                    reply.put("MESSAGE", "Watch list " + name + " was created.");
                    reply.put("WATCHLIST_ID", created.id);
                    break;
                case "R":
                    list.name = name;
                    reply.put("MESSAGE", "Watch list renamed to " + name + ".");
                    reply.put("WATCHLIST_ID", list.id);
                    break;
                case "D":
                    lists.remove(list);
                    reply.put("MESSAGE", "Watch list " + list.name + " was deleted.");
                    reply.put("WATCHLIST_ID", list.id);
                    break;
                default:
                    return status(root, false, "1", "Unknown ACTION_CODE " + action + ".");
            }
            return StubReply.xml(root, reply);
        }
    }

    /**
     * Adds every symbol of SYMBOL_LIST to the list MODEL_PORT_ID (ACTION_CODE A), or none: each must
     * be a known security not yet in the list; a blank or unreadable quantity or price counts as 0, a
     * trade date not in MM/dd/yyyy form as today.
     */
    @SuppressWarnings("unchecked")
    static StubReply addSymbols(StubRequest request) throws IOException {
        String root = "AddSymbolToWatchListResponse";
        List<WatchList> lists = listsOf(request);
        if (lists == null) {
            return noSession(root);
        }
        if (!"A".equals(request.field("ACTION_CODE"))) {
            return status(root, false, "1", "Unknown ACTION_CODE " + request.field("ACTION_CODE") + ".");
        }
        Object json;
        try {
            json = new StubRequest.Json(String.valueOf(request.field("SYMBOL_LIST"))).value();
        } catch (RuntimeException e) {
            json = null;
        }
        if (!(json instanceof Map) || ((Map<?, ?>) json).isEmpty()) {
            return status(root, false, "1", "No symbols to add.");
        }
        synchronized (lists) {
            WatchList list = find(lists, request.field("MODEL_PORT_ID"));
            if (list == null) {
                return status(root, false, "1", "Watch list " + request.field("MODEL_PORT_ID") + " was not found.");
            }
            List<Map<String, String>> added = new ArrayList<>();
            for (Object item : ((Map<String, Object>) json).values()) {
                Map<String, Object> symbol = item instanceof Map ? (Map<String, Object>) item : Map.of();
                String id = String.valueOf(symbol.get("symId")).trim().toUpperCase(Locale.US);
                if (StubData.row("quotes-securities", "SYMBOL", id) == null) {
                    return status(root, false, "1", "Symbol " + id + " is not valid.");
                }
                for (Map<String, String> held : list.symbols) {
                    if (held.get("SYMBOL_ID").equals(id)) {
                        return status(root, false, "1", id + " is already in " + list.name + ".");
                    }
                }
                for (Map<String, String> other : added) {
                    if (other.get("SYMBOL_ID").equals(id)) {
                        return status(root, false, "1", id + " is listed twice.");
                    }
                }
                Map<String, String> detail = new LinkedHashMap<>();
                detail.put("WATCHLIST_DETAIL_ID", String.valueOf(NEXT_DETAIL.getAndIncrement()));
                detail.put("SYMBOL_ID", id);
                detail.put("QTY", plain(number(String.valueOf(symbol.get("qty")))));
                detail.put("PURCHASE_PRC", money(number(String.valueOf(symbol.get("secPurchasePrc")))));
                detail.put("TRADE_DT", date(String.valueOf(symbol.get("trdDt"))));
                added.add(detail);
            }
            list.symbols.addAll(added);
            return status(root, false, "0", added.size() + " symbol(s) added to " + list.name + ".");
        }
    }

    /** ACTION_CODE D removes the symbol MODEL_PORT_DTL_ID from the list MODEL_PORT_ID. */
    static StubReply edit(StubRequest request) throws IOException {
        String root = "EditWatchListResponse";
        List<WatchList> lists = listsOf(request);
        if (lists == null) {
            return noSession(root);
        }
        if (!"D".equals(request.field("ACTION_CODE"))) {
            return status(root, false, "1", "Unknown ACTION_CODE " + request.field("ACTION_CODE") + ".");
        }
        synchronized (lists) {
            WatchList list = find(lists, request.field("MODEL_PORT_ID"));
            if (list == null) {
                return status(root, false, "1", "Watch list " + request.field("MODEL_PORT_ID") + " was not found.");
            }
            for (Map<String, String> detail : list.symbols) {
                if (detail.get("WATCHLIST_DETAIL_ID").equals(request.field("MODEL_PORT_DTL_ID"))) {
                    list.symbols.remove(detail);
                    return status(root, false, "0", detail.get("SYMBOL_ID") + " was removed from " + list.name + ".");
                }
            }
            return status(root, false, "1", "Symbol " + request.field("SYM_ID") + " is not in " + list.name + ".");
        }
    }

    /** The session advisor's lists (seeded from the data on first use), or null without a session. */
    static List<WatchList> listsOf(StubRequest request) throws IOException {
        String user = request.sessionUser();
        if (user == null) {
            return null;
        }
        List<WatchList> lists = LISTS.get(user);
        if (lists != null) {
            return lists;
        }
        List<WatchList> seeded = new ArrayList<>();
        for (Map<String, String> row : StubData.table("quotes-watchlists")) {
            if (!row.get("USER_ID").equalsIgnoreCase(user)) {
                continue;
            }
            WatchList list = new WatchList();
            list.id = row.get("WATCHLIST_ID");
            list.name = row.get("NAME");
            list.portType = row.get("PORT_TYPE");
            list.subType = row.get("MODEL_PORT_SUB_TYPE");
            for (Map<String, String> symbol : StubData.table("quotes-watchlist-symbols")) {
                if (symbol.get("WATCHLIST_ID").equals(list.id)) {
                    Map<String, String> detail = new LinkedHashMap<>(symbol);
                    detail.remove("WATCHLIST_ID");
                    list.symbols.add(detail);
                }
            }
            seeded.add(list);
        }
        List<WatchList> earlier = LISTS.putIfAbsent(user, seeded);
        return earlier != null ? earlier : seeded;
    }

    private static WatchList find(List<WatchList> lists, String id) {
        for (WatchList list : lists) {
            if (list.id.equals(id)) {
                return list;
            }
        }
        return null;
    }

    private static StubReply noSession(String root) {
        return status(root, false, "2", "Your session has ended. Please log in again.");
    }

    private static StubReply status(String root, boolean overall, String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", code);
        if (overall) {
            reply.put("OVERALL_RETURN_CODE", code);
        }
        reply.put("MESSAGE", message);
        return StubReply.xml(root, reply);
    }

    private static String message(String key) throws IOException {
        Map<String, String> row = StubData.row("quotes-messages", "KEY", key);
        return row == null ? "" : row.get("TEXT");
    }

    private static double change(Map<String, String> security) {
        return number(security.get("LAST")) - number(security.get("CLOSE"));
    }

    private static double pctChange(Map<String, String> security) {
        double close = number(security.get("CLOSE"));
        return close == 0 ? 0 : change(security) / close * 100;
    }

    /** A non-negative offset from a scroll key; blank or unreadable is 0. */
    private static int offset(String scrollKey) {
        try {
            return Math.max(0, Integer.parseInt(String.valueOf(scrollKey).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number from text ("1,250.50" reads 1250.5); blank or unreadable is 0. */
    private static double number(String text) {
        try {
            return Double.parseDouble(String.valueOf(text).replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        String text = new DecimalFormat("0.00").format(value);
        return "-0.00".equals(text) ? "0.00" : text;
    }

    private static String plain(double value) {
        return new DecimalFormat("0.####").format(value);
    }

    private static String volume(String text) {
        return new DecimalFormat("#,##0").format(number(text));
    }

    /** A MM/dd/yyyy date as given, or today's. */
    private static String date(String text) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        format.setLenient(false);
        try {
            return format.format(format.parse(text.trim()));
        } catch (ParseException e) {
            return eastern("MM/dd/yyyy", new Date());
        }
    }

    private static String eastern(String pattern, Date when) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
        return format.format(when);
    }
}
