/*
 * STAND-IN for the real backend of the app (see StubServer): the money movement services (check
 * deposit; check request and ACH join later), answered from stubs/server/data/money-*.txt and
 * computed from each request.
 */
package stub;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Check deposit: AccountService, BaseCheckService, SubmitCheckService, DepositCheckService,
 * KeepAliveService and the streamlined deposit page (portal/rcdmobile/); for the deposit accounts
 * (money-accounts) also VerifyAccountService, whose other requests go on to the handler registered
 * before (the type-ahead account search, AccountsHandlers.search, lists these accounts too).
 *
 * The stub cannot see what is written on a check, so it stands in for the check reader: the front
 * image's JPEG comment segment "CHECK=n;AMOUNT=x;ABA=n;ACCOUNT=n" is what the reader would read off
 * the check; an image without one is a check whose number and amount cannot be read.
 */
public final class MoneyMovementHandlers {
    /** Every deposit made, oldest first, one entry per split: what an account's transaction status lists. */
    public static final List<Map<String, String>> DEPOSITS = new ArrayList<>();
    /** The advisor of each keep-alive received, oldest first (null for a lost session). */
    public static final List<String> KEEP_ALIVES = new ArrayList<>();
    /** Reviewed checks by ENTERPRISE_ID, until deposited. */
    static final Map<String, Map<String, String>> REVIEWS = new HashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger(100);

    private MoneyMovementHandlers() {
    }

    static void register() {
        StubServer.route("/mobile/checkdeposit/accounts.do", MoneyMovementHandlers::accounts);
        StubServer.route("/mobile/checkdeposit/reasons.do", MoneyMovementHandlers::reasons);
        StubServer.route("/mobile/checkdeposit/submit.do", MoneyMovementHandlers::submit);
        StubServer.route("/mobile/checkdeposit/deposit.do", MoneyMovementHandlers::deposit);
        StubServer.route("/mobile/keepalive.do", MoneyMovementHandlers::keepAlive);
        StubServer.route("/portal/rcdmobile/", MoneyMovementHandlers::depositPage);
        before("/mobile/verifyaccount.do", r -> StubData.row("money-accounts", "ACCOUNT_NUMBER", r.field("ACCOUNT_NUMBER")) != null, MoneyMovementHandlers::verify);
    }

    interface Test {
        boolean test(StubRequest request) throws Exception;
    }

    /** Answers the requests that test true here, passes the others to the route's earlier handler. */
    private static void before(String path, Test mine, StubServer.Handler handler) {
        StubServer.Handler earlier = StubServer.ROUTES.get(path);
        StubServer.route(path, r -> earlier == null || mine.test(r) ? handler.handle(r) : earlier.handle(r));
    }

    /** The deposit accounts of the session's advisor. */
    static StubReply accounts(StubRequest request) throws Exception {
        Map<String, Object> reply = status("0", "");
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("AccountResponse", expired());
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : advisorAccounts(user)) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("ACCOUNT_NUMBER", row.get("ACCOUNT_NUMBER"));
            item.put("ACCOUNT_SHORT_NAME", row.get("SHORT_NAME"));
            item.put("ACCOUNT_NICK_NAME", row.get("NICK_NAME"));
            item.put("ACCOUNT_TYPE", row.get("ACCOUNT_TYPE"));
            item.put("ACCOUNT_STATUS_CODE", "C".equals(row.get("STATUS")) ? "CLOSED" : "OPEN");
            item.put("BANK_CUSTODIAN", String.valueOf(!row.get("CUSTODIAN_CODE").isEmpty()));
            list.add(item);
        }
        reply.put("ACCOUNT", list);
        return StubReply.xml("AccountResponse", reply);
    }

    /** The reason codes for an account: those of its ACCOUNT_TYPE (or "*") from money-reasons. */
    static StubReply reasons(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("BaseCheckResponse", expired());
        }
        Map<String, String> account = account(user, request.field("ACCOUNT_NUMBER"));
        if (account == null) {
            return StubReply.xml("BaseCheckResponse", refuse("1", "No reason codes: account " + request.field("ACCOUNT_NUMBER") + " is not known."));
        }
        Map<String, Object> reply = status("0", "");
        List<Map<String, String>> more = new ArrayList<>();
        List<Map<String, String>> defaults = new ArrayList<>();
        for (Map<String, String> row : StubData.table("money-reasons")) {
            if (!"*".equals(row.get("ACCOUNT_TYPES")) && !List.of(row.get("ACCOUNT_TYPES").split(",")).contains(account.get("ACCOUNT_TYPE"))) {
                continue;
            }
            Map<String, String> item = new LinkedHashMap<>();
            item.put("FACT_CODE", row.get("FACT_CODE"));
            item.put("SOURCE_CODE", row.get("SOURCE_CODE"));
            item.put("FULL_DESCRIPTION", row.get("FULL_DESCRIPTION"));
            ("DEFAULT".equals(row.get("LIST")) ? defaults : more).add(item);
        }
        reply.put("REASON_MORE", more);
        reply.put("REASON_DEFAULT", defaults);
        return StubReply.xml("BaseCheckResponse", reply);
    }

    /** The review of a deposit: the splits and images are checked, then the check is read. */
    static StubReply submit(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("SubmitCheckResponse", expired());
        }
        Map<String, Object> refused = checkDeposit(request, user);
        if (refused != null) {
            return StubReply.xml("SubmitCheckResponse", refused);
        }
        BigDecimal total = amount(request.field("TOTAL_AMOUNT"));
        Map<String, String> check = readCheck(Base64.getMimeDecoder().decode(request.field("FRONT_IMAGE")));
        String number = check.get("CHECK");
        BigDecimal written = amount(check.get("AMOUNT"));
        boolean numberRead = !blank(number);
        boolean mismatch = written != null && written.compareTo(total) != 0;
        String code;
        String message = "";
        if (numberRead) {
            code = written == null ? "20008" : mismatch ? "20007" : "0";
            if (written == null) {
                message = "We could not read the amount on the check. Continue if $" + total + " is the amount of the check.";
            } else if (mismatch) {
                message = "The amount you entered ($" + total + ") does not match the amount on the check ($" + written + ").";
            }
        } else {
            code = mismatch ? "20026" : "20025";
        }
        String id = String.valueOf(SEQUENCE.incrementAndGet());
        Map<String, String> review = new LinkedHashMap<>();
        review.put("USER_ID", user);
        review.put("ENTERPRISE_ID", "RCD" + id);
        review.put("SESSION_ID", "DS" + id);
        review.put("TOTAL_AMOUNT", total.toPlainString());
        review.put("ABANUMBER", check.getOrDefault("ABA", "011000015"));
        review.put("CHECK_ACCOUNT_NUMBER", check.getOrDefault("ACCOUNT", "000000000"));
        synchronized (REVIEWS) {
            REVIEWS.put(review.get("ENTERPRISE_ID"), review);
        }
        Map<String, Object> reply = status(code, code.equals("0") ? "" : "Please confirm the check.");
        reply.put("DETAILED_MESSAGE", message);
        reply.put("EMPTY_CHK_MESSAGE", numberRead ? "" : "We are unable to read the check number from the image. Please enter the check number.");
        reply.put("AMT_MIS_MATCH_MESSAGE", mismatch ? "The amount you entered ($" + total + ") does not match the amount on the check ($" + written + ")." : "");
        reply.put("ENTERPRISE_ID", review.get("ENTERPRISE_ID"));
        reply.put("SESSION_ID", review.get("SESSION_ID"));
        reply.put("ABANUMBER", review.get("ABANUMBER"));
        reply.put("CHECK_ACCOUNT_NUMBER", review.get("CHECK_ACCOUNT_NUMBER"));
        reply.put("CHECK_AMOUNT", (written == null ? total : written).toPlainString());
        reply.put("CHECK_NUMBER", numberRead ? number : "");
        reply.put("CHECK_PROCESS_CUTOFF_TIME", "4 PM ET");
        return StubReply.xml("SubmitCheckResponse", reply);
    }

    /** The deposit of a reviewed check: duplicates and rule violations stop it unless allowed. */
    static StubReply deposit(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("DepositCheckResponse", expired());
        }
        Map<String, Object> refused = checkDeposit(request, user);
        if (refused != null) {
            return StubReply.xml("DepositCheckResponse", refused);
        }
        BigDecimal total = amount(request.field("TOTAL_AMOUNT"));
        Map<String, String> review;
        synchronized (REVIEWS) {
            review = REVIEWS.get(request.field("ENTERPRISE_ID"));
        }
        if (review == null || !user.equals(review.get("USER_ID")) || !review.get("SESSION_ID").equals(request.field("SESSION_ID"))
                || total.compareTo(new BigDecimal(review.get("TOTAL_AMOUNT"))) != 0) {
            return StubReply.xml("DepositCheckResponse", refuse("20030", "This deposit has not been reviewed. Please review it again."));
        }
        BigDecimal checkAmount = amount(request.field("CHECK_AMOUNT"));
        if (checkAmount == null || checkAmount.compareTo(total) != 0) {
            return StubReply.xml("DepositCheckResponse", refuse("20013", "The check amount does not match the amount deposited."));
        }
        String number = request.field("CHECK_NUMBER");
        if (blank(number)) {
            return StubReply.xml("DepositCheckResponse", refuse("20014", "The check number is missing."));
        }
        String aba = review.get("ABANUMBER");
        String payer = review.get("CHECK_ACCOUNT_NUMBER");
        if (!"true".equalsIgnoreCase(request.field("ALLOW_DUPLICATION"))) {
            for (Map<String, String> made : deposits()) {
                if (aba.equals(made.get("ABANUMBER")) && payer.equals(made.get("CHECK_ACCOUNT_NUMBER")) && number.equals(made.get("CHECK_NUMBER"))) {
                    return StubReply.xml("DepositCheckResponse", refuse("20020", "Check " + number + " was deposited on " + made.get("DATE") + ". Continue to deposit it again."));
                }
            }
        }
        List<Map<String, String>> violations = new ArrayList<>();
        boolean severe = false;
        for (Map<String, String> rule : StubData.table("money-rules")) {
            if (total.compareTo(new BigDecimal(rule.get("OVER_AMOUNT"))) > 0) {
                Map<String, String> violation = new LinkedHashMap<>();
                violation.put("RULE_LEVEL", rule.get("RULE_LEVEL"));
                violation.put("RULE_CODE", rule.get("RULE_CODE"));
                violation.put("RULE_MESSAGE", rule.get("RULE_MESSAGE"));
                violations.add(violation);
                severe |= "S".equals(rule.get("RULE_LEVEL"));
            }
        }
        if (!violations.isEmpty() && (severe || !"Y".equals(request.field("ALLOW_VIOLATION")))) {
            Map<String, Object> reply = refuse("40006", "The deposit breaks " + violations.size() + " rule(s).");
            reply.put("ALLOWABLE_DEPOSIT", severe ? "N" : "Y");
            reply.put("VIOLATIONS", Map.of("VIOLATION", violations));
            return StubReply.xml("DepositCheckResponse", reply);
        }
        String transaction = "T" + SEQUENCE.incrementAndGet();
        String date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        int hold = 0;
        for (int n = 1; n <= splitCount(request); n++) {
            Map<String, String> account = account(user, request.field("ACCOUNT_" + n));
            hold = Math.max(hold, Integer.parseInt(account.get("HOLD_DAYS")));
            Map<String, String> made = new LinkedHashMap<>();
            made.put("TRANSACTION_ID", transaction);
            made.put("ENTERPRISE_ID", review.get("ENTERPRISE_ID"));
            made.put("USER_ID", user);
            made.put("ACCOUNT_NUMBER", account.get("ACCOUNT_NUMBER"));
            made.put("AMOUNT", amount(request.field("AMOUNT_" + n)).toPlainString());
            made.put("REASON", request.field("REASON_CODE_CHAR_" + n));
            made.put("CHECK_NUMBER", number);
            made.put("CHECK_AMOUNT", total.toPlainString());
            made.put("ABANUMBER", aba);
            made.put("CHECK_ACCOUNT_NUMBER", payer);
            made.put("RECEIVED_DATE", request.field("CHECK_RECEIVED_DATE"));
            made.put("DATE", date);
            made.put("STATUS", "Pending");
            synchronized (DEPOSITS) {
                DEPOSITS.add(made);
            }
        }
        synchronized (REVIEWS) {
            REVIEWS.remove(review.get("ENTERPRISE_ID"));
        }
        Map<String, Object> reply = status("0", "Your deposit has been submitted.");
        reply.put("ABANUMBER", aba);
        reply.put("CHECK_ACCOUNT_NUMBER", payer);
        reply.put("CHECK_AMOUNT", total.toPlainString());
        reply.put("CHECK_NUMBER", number);
        reply.put("CHECK_HOLD_PERIOD", String.valueOf(hold));
        reply.put("TRANSACTION_ID", transaction);
        return StubReply.xml("DepositCheckResponse", reply);
    }

    /** The deposits made into an account, oldest first. */
    public static List<Map<String, String>> depositsOf(String accountNumber) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> made : deposits()) {
            if (made.get("ACCOUNT_NUMBER").equalsIgnoreCase(accountNumber)) {
                list.add(made);
            }
        }
        return list;
    }

    /** A live session is kept; a lost one is answered with a redirect (302), as the portal does. */
    static StubReply keepAlive(StubRequest request) {
        synchronized (KEEP_ALIVES) {
            KEEP_ALIVES.add(request.sessionUser());
        }
        if (request.sessionUser() == null) {
            StubReply moved = StubReply.text("The session has ended.");
            moved.status = 302;
            return moved;
        }
        return StubReply.xml("KeepAliveResponse", status("0", "The session is kept alive."));
    }

    /**
     * The streamlined deposit page, posted to with the app's nxmSessionId: for a live session, the
     * page whose links call the app through the native:// bridge (camera, keep-alive).
     */
    static StubReply depositPage(StubRequest request) {
        String id = request.field("nxmSessionId");
        String user = id == null ? null : StubServer.SESSIONS.get(id);
        if (user == null || !"NXP".equals(request.field("productCode"))) {
            return StubReply.html("<html><body class=\"notloggedin\">Your session is no longer valid.</body></html>");
        }
        String bridge = "native://%s?serviceName=%s&callBackId=%s&inputData=%s";
        return StubReply.html("<html><body><h1>Deposit a check</h1><p>Signed in as " + user + "</p>\n"
                + "<a id=\"available\" href=\"" + String.format(bridge, "Camera", "isAvailable", "cb1", "%7B%7D") + "\">camera</a>\n"
                + "<a id=\"front\" href=\"" + String.format(bridge, "Camera", "takePicture", "cb2", "%7B%22side%22%3A0%7D") + "\">front</a>\n"
                + "<a id=\"back\" href=\"" + String.format(bridge, "Camera", "takePicture", "cb3", "%7B%22side%22%3A1%7D") + "\">back</a>\n"
                + "<a id=\"keepalive\" href=\"" + String.format(bridge, "Navigation", "mobileKeepAlive", "cb4", "%7B%7D") + "\">keep alive</a>\n"
                + "</body></html>");
    }

    /** One deposit account of the advisor, with its firm, representative, custodian, status and category. */
    static StubReply verify(StubRequest request) throws Exception {
        String user = request.sessionUser();
        if (user == null) {
            return StubReply.xml("VerifyAccountResponse", expired());
        }
        Map<String, String> row = account(user, request.field("ACCOUNT_NUMBER"));
        if (row == null) {
            return StubReply.xml("VerifyAccountResponse", refuse("1", "Account " + request.field("ACCOUNT_NUMBER") + " was not found."));
        }
        Map<String, String> account = new LinkedHashMap<>();
        account.put("ACCOUNT_NUMBER", row.get("ACCOUNT_NUMBER"));
        account.put("ACCOUNT_SHORT_NAME", row.get("SHORT_NAME"));
        account.put("ACCOUNT_OWNER_NAME", row.get("OWNER_NAME"));
        account.put("ACCOUNT_TYPE", row.get("ACCOUNT_TYPE"));
        account.put("ACCT_CATEGORY_CODE", StubData.row("dash-accounts", "ACCOUNT_NUMBER", row.get("ACCOUNT_NUMBER")).get("CATEGORY_CODE"));
        account.put("CORR_NUM", row.get("CORR_NUM"));
        account.put("OFC_NUM", row.get("OFC_NUM"));
        account.put("RR_NUM", row.get("RR_NUM"));
        account.put("CUSTODIAN_CODE", row.get("CUSTODIAN_CODE"));
        account.put("STATUS", row.get("STATUS"));
        account.put("ADDRESS_FROM", CheckRequestHandlers.addressFrom(row.get("ACCOUNT_NUMBER")));
        Map<String, Object> reply = status("0", "");
        reply.put("ACCOUNT", List.of(account));
        return StubReply.xml("VerifyAccountResponse", reply);
    }

    /**
     * What review and deposit both check, or null when it passes: every split names an open
     * account of the advisor (no bank custody) of one introducing firm with an amount over zero,
     * the splits add up to TOTAL_AMOUNT, and both images are there and not empty.
     */
    static Map<String, Object> checkDeposit(StubRequest request, String user) throws Exception {
        int splits = splitCount(request);
        if (splits < 1 || splits > 7) {
            return refuse("20011", "A check can be split into 1 to 7 deposits, each with its account.");
        }
        BigDecimal sum = BigDecimal.ZERO;
        String firm = null;
        for (int n = 1; n <= splits; n++) {
            String number = request.field("ACCOUNT_" + n);
            Map<String, String> account = account(user, number);
            if (account == null) {
                return refuse("20001", "Account " + number + " is not available for deposits.");
            }
            if ("C".equals(account.get("STATUS"))) {
                return refuse("20002", "Account " + number + " is closed.");
            }
            if (!account.get("CUSTODIAN_CODE").isEmpty()) {
                return refuse("20003", "Mobile Check Deposit is not available for Bank Custody accounts.");
            }
            if (firm != null && !firm.equals(account.get("CORR_NUM"))) {
                return refuse("20004", "Check deposits split between introducing firms are not allowed.");
            }
            firm = account.get("CORR_NUM");
            BigDecimal amount = amount(request.field("AMOUNT_" + n));
            if (amount == null || amount.signum() <= 0) {
                return refuse("20011", "Enter an amount greater than zero for account " + number + ".");
            }
            sum = sum.add(amount);
        }
        BigDecimal total = amount(request.field("TOTAL_AMOUNT"));
        if (total == null || total.compareTo(sum) != 0) {
            return refuse("20012", "The deposits ($" + sum + ") do not add up to the check total ($" + request.field("TOTAL_AMOUNT") + ").");
        }
        for (String side : new String[] {"FRONT_IMAGE", "BACK_IMAGE"}) {
            byte[] image;
            try {
                image = blank(request.field(side)) ? new byte[0] : Base64.getMimeDecoder().decode(request.field(side));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return refuse("20010", "Both sides of the check must be photographed.");
            }
        }
        return null;
    }

    /** What the check reader reads off the front image: the fields of its JPEG comment, if any. */
    static Map<String, String> readCheck(byte[] jpeg) {
        Map<String, String> read = new HashMap<>();
        for (int at = 2; at + 4 <= jpeg.length && (jpeg[at] & 0xFF) == 0xFF; ) {
            int marker = jpeg[at + 1] & 0xFF;
            int length = ((jpeg[at + 2] & 0xFF) << 8) | (jpeg[at + 3] & 0xFF);
            if (marker == 0xFE && at + 2 + length <= jpeg.length) {
                for (String pair : new String(jpeg, at + 4, length - 2, StandardCharsets.US_ASCII).split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        read.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            if (marker == 0xDA) {
                break;
            }
            at += 2 + length;
        }
        return read;
    }

    /** The number of splits: the ACCOUNT_n sent (n from 1 up); -1 when SPLIT_COUNT, if sent, says otherwise. */
    static int splitCount(StubRequest request) {
        int count = 0;
        while (!blank(request.field("ACCOUNT_" + (count + 1)))) {
            count++;
        }
        String declared = request.field("SPLIT_COUNT");
        return blank(declared) || declared.trim().equals(String.valueOf(count)) ? count : -1;
    }

    /** The advisor's row of money-accounts for a number, or null. */
    static Map<String, String> account(String user, String number) throws Exception {
        Map<String, String> row = StubData.row("money-accounts", "ACCOUNT_NUMBER", number == null ? null : number.trim());
        return row != null && user.equals(row.get("ADVISOR")) ? row : null;
    }

    static List<Map<String, String>> advisorAccounts(String user) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : StubData.table("money-accounts")) {
            if (user.equals(row.get("ADVISOR"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    static List<Map<String, String>> deposits() {
        synchronized (DEPOSITS) {
            return new ArrayList<>(DEPOSITS);
        }
    }

    /** An amount such as "1,250.50" or "$12", or null when it is not one. */
    static BigDecimal amount(String text) {
        if (blank(text)) {
            return null;
        }
        try {
            return new BigDecimal(text.replace("$", "").replace(",", "").trim()).setScale(2, java.math.RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static Map<String, Object> status(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("RETURN_CODE", code);
        reply.put("MESSAGE", message);
        return reply;
    }

    /** A status whose message is given again under messageKey, as the part's refusals carry it. */
    static Map<String, Object> refuse(String code, String message, String messageKey) {
        Map<String, Object> reply = status(code, message);
        reply.put(messageKey, message);
        return reply;
    }

    private static Map<String, Object> refuse(String code, String message) {
        return refuse(code, message, "DETAILED_MESSAGE");
    }

    private static Map<String, Object> expired() {
        return refuse("8", "Your session has expired. Please log in again.");
    }
}
