/*
 * STAND-IN for the real backend of the app (see StubServer): check requests and ACH withdrawals,
 * answered from stubs/server/data/chkreq-*.txt and money-accounts.txt and computed from each request.
 */
package stub;

import static stub.MoneyMovementHandlers.status;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CheckReqInitService, CheckRequestService, CheckReqApproveService, ACHInstructionService,
 * ACHInitService, ACHCreateService and ACHApproveService.
 *
 * The account of a session's check requests is the one its last CheckReqInitService named; an ACH
 * request names the init it continues by the SEQUENCE_NUMBER that init handed out. A request over
 * the funds available to withdraw (cash and money funds less pending withdrawals) breaks a rule
 * that needs approval (level A); one over those funds and the margin too breaks a severe rule (S).
 * A request that breaks rules waits for the approve service, which takes the advisor's override
 * text (not for severe ones). Stored requests add to the account's pending withdrawals.
 */
public final class CheckRequestHandlers {
    /** Forgets the requests stored and waiting (a test's fresh start). */
    public static void reset() {
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
        WAITING.clear();
    }

    /** Every check request and ACH withdrawal stored, oldest first. */
    public static final List<Map<String, String>> REQUESTS = new ArrayList<>();
    /** The BLACKBOX_TEXT of each ACH init, as received. */
    public static final List<String> BLACKBOXES = new ArrayList<>();
    /** The account of the session's check requests, by USER_ID. */
    static final Map<String, String> CHECK_ACCOUNT = new ConcurrentHashMap<>();
    /** ACH inits by the SEQUENCE_NUMBER handed out: USER_ID, ACCOUNT_NUMBER and the instruction's row. */
    static final Map<String, Map<String, String>> ACH_INITS = new ConcurrentHashMap<>();
    /** The request waiting for approval, by USER_ID and TYPE (CHECK, ACH). */
    static final Map<String, Map<String, String>> WAITING = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger(500);
    private static final int PAGE = 10;

    private CheckRequestHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/checkrequest/init.do", CheckRequestHandlers::checkInit);
        StubServer.route("/mobile/checkrequest/request.do", CheckRequestHandlers::checkRequest);
        StubServer.route("/mobile/checkrequest/approve.do", r -> approve(r, "CHECK", "CheckReqApproveResponse"));
        StubServer.route("/mobile/ach/instructions.do", CheckRequestHandlers::instructions);
        StubServer.route("/mobile/ach/init.do", CheckRequestHandlers::achInit);
        StubServer.route("/mobile/ach/create.do", CheckRequestHandlers::achCreate);
        StubServer.route("/mobile/ach/approve.do", r -> approve(r, "ACH", "ACHApproveResponse"));
    }

    /** The form of a check request for ACCOUNT_NUMBER, which becomes the session's account. */
    static StubReply checkInit(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("CheckReqInitResponse", expired());
        }
        Map<String, String> account = MoneyMovementHandlers.account(user, request.field("ACCOUNT_NUMBER"));
        Map<String, String> cash = account == null ? null : StubData.row("chkreq-balances", "ACCOUNT_NUMBER", account.get("ACCOUNT_NUMBER"));
        if (cash == null) {
            return StubReply.xml("CheckReqInitResponse", refuse("1", "Invalid account Number"));
        }
        String number = account.get("ACCOUNT_NUMBER");
        if (!cash.get("BLOCK_REASON").isEmpty()) {
            Map<String, Object> reply = refuse("1", "Check disbursement from your account has been blocked due to a severe rule violation."
                    + " The severe rule violation(s) are listed below.");
            reply.put("TAP_RETURN_CODE", "3002");
            reply.put("BLOCK_REASON", cash.get("BLOCK_REASON"));
            return StubReply.xml("CheckReqInitResponse", reply);
        }
        CHECK_ACCOUNT.put(user, number);
        Map<String, Object> reply = status("0", "");
        reply.put("IRA_ACCOUNT_IND", "RETIREMENT".equals(account.get("ACCOUNT_TYPE")) ? "Y" : "N");
        reply.put("LOA_IND", "N");
        BigDecimal overall = money(cash.get("CASH")).add(money(cash.get("MONEY_FUNDS")));
        BigDecimal pending = pending(number, cash);
        reply.put("OVERALL_CASH_AVAILABLE", overall.toPlainString());
        reply.put("PENDING_WITHDRAWALS", pending.toPlainString());
        reply.put("TOTAL_FUNDS_AVAILABLE", overall.subtract(pending).toPlainString());
        reply.put("PENDING_FUTURE_DATE_REQUEST", futurePending(number) ? "Y" : "N");
        reply.put("LEGAL_ADDR_INDICATOR", String.valueOf(!cash.get("LEGAL_ADDRESS").isEmpty()));
        reply.put("PAYEE_ADDRESS", address(cash.get("ADDRESS")));
        reply.put("LEGAL_ADDRESS", address(cash.get("LEGAL_ADDRESS")));
        reply.put("DEFAULT_DELIVERY_METHOD", "MAIL");
        for (String list : new String[] {"REASON", "PRINTER"}) {
            List<Map<String, String>> items = new ArrayList<>();
            for (Map<String, String> row : StubData.table("chkreq-choices")) {
                if (list.equals(row.get("LIST"))) {
                    items.add(Map.of("CODE", row.get("CODE"), "DESCRIPTION", row.get("DESCRIPTION")));
                    if ("Y".equals(row.get("DEFAULT"))) {
                        reply.put(list.equals("REASON") ? "DEFAULT_PAY_REASON_CODE" : "DEFAULT_DEFAULT_PRINTER_LOCATION", row.get("CODE"));
                    }
                }
            }
            reply.put(list.equals("REASON") ? "PAY_REASONS" : "PRINTER_LOCATIONS", Map.of(list.equals("REASON") ? "PAY_REASON" : "PRINTER_LOCATION", items));
        }
        return StubReply.xml("CheckReqInitResponse", reply);
    }

    /** A check request from the session's account: checked, then stored or held for approval. */
    static StubReply checkRequest(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("CheckRequestResponse", expired());
        }
        String number = CHECK_ACCOUNT.get(user);
        if (number == null) {
            return StubReply.xml("CheckRequestResponse", refuse("1", "Invalid account Number"));
        }
        Map<String, String> made = new LinkedHashMap<>();
        made.put("TYPE", "CHECK");
        made.put("ACCOUNT_NUMBER", number);
        for (String field : new String[] {"AMOUNT", "RELEASE_DATE", "REASON_CODE", "MEMO_ON_CHECK", "FUTURE_DATE_COMMENTS",
                "PRINTER_LOC_CD", "OFFICE_PRINTER_ID", "DELIVERY_METHOD_CD", "USE_LEGAL_ADDR_IND"}) {
            made.put(field, request.field(field) == null ? "" : request.field(field));
        }
        Map<String, Object> refused = checkRequestFields(made);
        return StubReply.xml("CheckRequestResponse", refused != null ? refused : submit(user, made));
    }

    /** What a check request must carry, or null when it does. */
    static Map<String, Object> checkRequestFields(Map<String, String> made) throws Exception {
        BigDecimal amount = MoneyMovementHandlers.amount(made.get("AMOUNT"));
        if (amount == null || amount.signum() <= 0) {
            return refuse("1", "Enter an amount greater than zero.");
        }
        if (MoneyMovementHandlers.blank(made.get("MEMO_ON_CHECK"))) {
            return refuse("1", "Enter the memo on the check stub.");
        }
        if (StubData.row("chkreq-choices", "CODE", made.get("REASON_CODE")) == null) {
            return refuse("1", "Choose a pay reason.");
        }
        Map<String, Object> date = releaseDate(made.get("RELEASE_DATE"));
        if (date != null) {
            return date;
        }
        made.put("AMOUNT", amount.toPlainString());
        return null;
    }

    /** The bank instructions of ACCOUNT_NUMBER, a page from SCROLL_KEY on. */
    static StubReply instructions(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("ACHInstructionResponse", expired());
        }
        Map<String, String> account = MoneyMovementHandlers.account(user, request.field("ACCOUNT_NUMBER"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : StubData.table("chkreq-instructions")) {
            if (account != null && row.get("ACCOUNT_NUMBER").equals(account.get("ACCOUNT_NUMBER"))) {
                found.add(row);
            }
        }
        if (found.isEmpty()) {
            return StubReply.xml("ACHInstructionResponse", refuse("1", "No bank instructions are on file for account "
                    + request.field("ACCOUNT_NUMBER") + "."));
        }
        int from = MoneyMovementHandlers.blank(request.field("SCROLL_KEY")) ? 0 : Integer.parseInt(request.field("SCROLL_KEY").trim());
        int to = Math.min(found.size(), from + PAGE);
        List<Map<String, String>> page = new ArrayList<>();
        for (Map<String, String> row : found.subList(Math.min(from, to), to)) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("SEQUENCE_NUMBER", row.get("SEQUENCE_NUMBER"));
            item.put("HTML_SELECT_LABEL", row.get("LABEL"));
            item.put("SOLTETO_ACCOUNT", "0" + row.get("ACCOUNT_NUMBER"));
            item.put("INITIATE_REQUEST", row.get("INITIATE"));
            item.put("ACCT_HOLDERS_NAME", row.get("HOLDER"));
            page.add(item);
        }
        Map<String, Object> reply = status("0", "");
        reply.put("SCROLL_KEY", to < found.size() ? String.valueOf(to) : "");
        reply.put("THIRD_PARTY_ACCOUNTS", Map.of("ACCOUNT", page));
        return StubReply.xml("ACHInstructionResponse", reply);
    }

    /** Starts a withdrawal to one instruction of an account: its balances and a SEQUENCE_NUMBER for the request. */
    static StubReply achInit(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("ACHInitResponse", expired());
        }
        synchronized (BLACKBOXES) {
            BLACKBOXES.add(request.field("BLACKBOX_TEXT"));
        }
        Map<String, String> account = MoneyMovementHandlers.account(user, request.field("ACCOUNT_NUMBER"));
        Map<String, String> instruction = null;
        for (Map<String, String> row : StubData.table("chkreq-instructions")) {
            if (account != null && row.get("ACCOUNT_NUMBER").equals(account.get("ACCOUNT_NUMBER"))
                    && row.get("SEQUENCE_NUMBER").equals(request.field("SEQ_NUM"))) {
                instruction = row;
            }
        }
        if (instruction == null || !"W".equals(request.field("REQ_TYPE"))) {
            return StubReply.xml("ACHInitResponse", refuse("1", "No such bank instruction for account " + request.field("ACCOUNT_NUMBER") + "."));
        }
        if (MoneyMovementHandlers.blank(request.field("BLACKBOX_TEXT"))) {
            return StubReply.xml("ACHInitResponse", refuse("1", "The device could not be identified. Please try again."));
        }
        String number = account.get("ACCOUNT_NUMBER");
        Map<String, String> cash = StubData.row("chkreq-balances", "ACCOUNT_NUMBER", number);
        String sequence = String.valueOf(SEQUENCE.incrementAndGet());
        Map<String, String> init = new LinkedHashMap<>(instruction);
        init.put("USER_ID", user);
        ACH_INITS.put(sequence, init);
        BigDecimal pending = pending(number, cash);
        BigDecimal funds = money(cash.get("CASH")).add(money(cash.get("MONEY_FUNDS"))).subtract(pending);
        Map<String, Object> reply = status("0", "");
        reply.put("ACCOUNT_NUMBER", number);
        reply.put("SEQUENCE_NUMBER", sequence);
        reply.put("PENDING_FUTURE_DATE_IND", futurePending(number) ? "Y" : "N");
        reply.put("MONEY_FUNDS_AVAILABLE", cash.get("MONEY_FUNDS"));
        reply.put("PENDING_WITHDRAWLS", pending.toPlainString());
        reply.put("TOTAL_FUNDS_AVAILABLE", funds.toPlainString());
        reply.put("CASH_AVAILABLE", cash.get("CASH"));
        reply.put("MARGIN_AVAILABLE", cash.get("MARGIN"));
        reply.put("OVERALL_AVAILABLE", funds.add(money(cash.get("MARGIN"))).toPlainString());
        reply.put("INSTRUCTION", instruction(instruction));
        return StubReply.xml("ACHInitResponse", reply);
    }

    /** The withdrawal of an init: checked, then stored or held for approval. */
    static StubReply achCreate(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("ACHCreateResponse", expired());
        }
        Map<String, String> init = request.field("SEQ_NUM") == null ? null : ACH_INITS.get(request.field("SEQ_NUM"));
        if (init == null || !user.equals(init.get("USER_ID"))) {
            return StubReply.xml("ACHCreateResponse", refuse("1", "This request has expired. Please start it again."));
        }
        BigDecimal amount = MoneyMovementHandlers.amount(request.field("AMOUNT"));
        if (amount == null || amount.signum() <= 0) {
            return StubReply.xml("ACHCreateResponse", refuse("1", "Enter an amount greater than zero."));
        }
        Map<String, Object> date = releaseDate(request.field("RELEASE_DATE"));
        if (date != null) {
            return StubReply.xml("ACHCreateResponse", date);
        }
        Map<String, String> made = new LinkedHashMap<>();
        made.put("TYPE", "ACH");
        made.put("ACCOUNT_NUMBER", init.get("ACCOUNT_NUMBER"));
        made.put("AMOUNT", amount.toPlainString());
        made.put("RELEASE_DATE", request.field("RELEASE_DATE"));
        made.put("FUTURE_DATE_COMMENTS", request.field("FUTURE_DATE_COMMENTS") == null ? "" : request.field("FUTURE_DATE_COMMENTS"));
        made.put("SEQUENCE_NUMBER", init.get("SEQUENCE_NUMBER"));
        made.put("ACCOUNT_TYPE_CD", request.field("ACCOUNT_TYPE_CD"));
        Map<String, Object> reply = submit(user, made);
        reply.put("INSTRUCTION", instruction(init));
        return StubReply.xml("ACHCreateResponse", reply);
    }

    /** Sends the request waiting for approval of the session with the override text. */
    static StubReply approve(StubRequest request, String type, String root) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml(root, expired());
        }
        Map<String, String> made = WAITING.get(user + "/" + type);
        if (made == null) {
            return StubReply.xml(root, refuse("1", "No request waits for approval."));
        }
        if (MoneyMovementHandlers.blank(request.field("RULE_OVERIDE_TEXT"))) {
            return StubReply.xml(root, refuse("1", "Please enter comments."));
        }
        if ("S".equals(made.get("RULE_LEVEL"))) {
            return StubReply.xml(root, refuse("1", "A severe rule violation cannot be overridden."));
        }
        WAITING.remove(user + "/" + type);
        made.put("RULE_OVERIDE_TEXT", request.field("RULE_OVERIDE_TEXT"));
        made.put("STATUS", "Pending Approval");
        Map<String, Object> reply = store(made);
        if ("ACH".equals(type)) {
            for (Map<String, String> row : StubData.table("chkreq-instructions")) {
                if (row.get("ACCOUNT_NUMBER").equals(made.get("ACCOUNT_NUMBER")) && row.get("SEQUENCE_NUMBER").equals(made.get("SEQUENCE_NUMBER"))) {
                    reply.put("INSTRUCTION", instruction(row));
                }
            }
        }
        return StubReply.xml(root, reply);
    }

    /** Checks a request against the account's funds: stores it, or lists the rules it breaks and holds it. */
    static Map<String, Object> submit(String user, Map<String, String> made) throws Exception {
        String number = made.get("ACCOUNT_NUMBER");
        Map<String, String> cash = StubData.row("chkreq-balances", "ACCOUNT_NUMBER", number);
        BigDecimal amount = new BigDecimal(made.get("AMOUNT"));
        BigDecimal funds = money(cash.get("CASH")).add(money(cash.get("MONEY_FUNDS"))).subtract(pending(number, cash));
        BigDecimal margin = money(cash.get("MARGIN"));
        String prefix = "CHECK".equals(made.get("TYPE")) ? "CR" : "AC";
        List<Map<String, String>> violations = new ArrayList<>();
        if (amount.compareTo(funds) > 0) {
            violations.add(violation("A", prefix + "100", "The amount ($" + amount + ") exceeds the funds available to withdraw ($" + funds + ")."));
        }
        if (amount.compareTo(funds.add(margin)) > 0) {
            violations.add(violation("S", prefix + "200", "The amount ($" + amount + ") exceeds the funds and margin available ($" + funds.add(margin) + ")."));
        }
        if (violations.isEmpty()) {
            made.put("STATUS", "Pending");
            return store(made);
        }
        boolean severe = violations.size() > 1;
        made.put("RULE_LEVEL", severe ? "S" : "A");
        WAITING.put(user + "/" + made.get("TYPE"), made);
        Map<String, Object> reply = status("1", "The request breaks " + violations.size() + " rule(s).");
        reply.put("RETURN_MESSAGE", severe ? "The request cannot be sent: it breaks a severe rule." : "The request needs the approval of a principal.");
        reply.put("TAP_RETURN_CODE", severe ? "3002" : "3001");
        reply.put("RULE_VIOLATION", violations);
        return reply;
    }

    /** Stores a request and answers with its id. */
    static Map<String, Object> store(Map<String, String> made) {
        String id = ("CHECK".equals(made.get("TYPE")) ? "CR" : "ACH") + SEQUENCE.incrementAndGet();
        made.put("ENTERPRISE_ID", id);
        made.put("DATE", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        synchronized (REQUESTS) {
            REQUESTS.add(made);
        }
        Map<String, Object> reply = status("0", "");
        reply.put("ENTERPRISE_ID", id);
        reply.put("AMOUNT", made.get("AMOUNT"));
        reply.put("ACCOUNT_NUMBER", made.get("ACCOUNT_NUMBER"));
        reply.put("SOLTETO_ACCOUNT_NUMBER", made.get("ACCOUNT_NUMBER"));
        reply.put("IRA_ACCOUNT_IND", "N");
        reply.put("RETURN_MESSAGE", "CHECK".equals(made.get("TYPE"))
                ? "The Check request (ID#: " + id + ") for $" + made.get("AMOUNT") + " has been sent for approval" : "");
        return reply;
    }

    /** A release date must be given (MM/dd/yyyy), not be past, and be a business day when it is not today. */
    static Map<String, Object> releaseDate(String text) {
        Date date;
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            format.setLenient(false);
            date = format.parse(text == null ? "" : text.trim());
        } catch (ParseException e) {
            return refuse("1", "Enter the release date.");
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (day.before(today)) {
            return refuse("1", "The release date may not be in the past.");
        }
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        if (day.after(today) && (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY)) {
            Map<String, Object> reply = refuse("1", "The release date " + text + " is not a business day.");
            reply.put("AMPS_RETURN_CODE", "02");
            reply.put("EDIT_ERRORS", Map.of("INVALID_RELEASE_DATE", "1"));
            return reply;
        }
        return null;
    }

    /** The account's address lines joined by two spaces (VerifyAccountService's ADDRESS_FROM), or "". */
    public static String addressFrom(String accountNumber) throws Exception {
        Map<String, String> cash = StubData.row("chkreq-balances", "ACCOUNT_NUMBER", accountNumber);
        return cash == null ? "" : String.join("  ", cash.get("ADDRESS").split(";"));
    }

    /** The requests stored for an account, oldest first. */
    public static List<Map<String, String>> requestsOf(String accountNumber) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (REQUESTS) {
            for (Map<String, String> made : REQUESTS) {
                if (made.get("ACCOUNT_NUMBER").equals(accountNumber)) {
                    list.add(made);
                }
            }
        }
        return list;
    }

    /** The withdrawals pending on an account: those of the data and the requests stored. */
    static BigDecimal pending(String number, Map<String, String> cash) {
        BigDecimal sum = money(cash.get("PENDING"));
        for (Map<String, String> made : requestsOf(number)) {
            sum = sum.add(new BigDecimal(made.get("AMOUNT")));
        }
        return sum;
    }

    static boolean futurePending(String number) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (Map<String, String> made : requestsOf(number)) {
            String date = made.get("RELEASE_DATE");
            if (date != null && date.length() == 10 && (date.substring(6) + date.substring(0, 2) + date.substring(3, 5)).compareTo(today) > 0) {
                return true;
            }
        }
        return false;
    }

    static Map<String, String> instruction(Map<String, String> row) {
        Map<String, String> item = new LinkedHashMap<>();
        for (String field : new String[] {"BANK_NAME", "CITY", "STATE", "DDA_NUMBER", "ABA_NUMBER", "BANK_ACCOUNT_TYPE", "DIRECTION_CODE"}) {
            item.put(field, row.get(field));
        }
        item.put("ACCOUNT_HOLDER_NAME1", row.get("HOLDER"));
        return item;
    }

    static Map<String, String> address(String lines) {
        Map<String, String> address = new LinkedHashMap<>();
        String[] parts = lines.isEmpty() ? new String[0] : lines.split(";");
        for (int i = 0; i < 6; i++) {
            address.put("ADDRESS_LINE" + (i + 1), i < parts.length ? parts[i] : "");
        }
        return address;
    }

    static Map<String, String> violation(String level, String code, String description) {
        Map<String, String> violation = new LinkedHashMap<>();
        violation.put("LEVEL", level);
        violation.put("CODE", code);
        violation.put("DESCRIPTION", description);
        return violation;
    }

    static BigDecimal money(String text) {
        return MoneyMovementHandlers.blank(text) ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    private static Map<String, Object> refuse(String code, String message) {
        return MoneyMovementHandlers.refuse(code, message, "RETURN_MESSAGE");
    }

    private static Map<String, Object> expired() {
        return refuse("8", "Your session has expired. Please log in again.");
    }
}
