/*
 * Calls the account services directly through AccountSession.call against the stub, and checks
 * return codes and reply nodes. These show the rules the stub enforces: a session, a known
 * account, search scope, note validation and authorship, and alert thresholds. logIn registers a
 * fresh session id for a user in StubServer.SESSIONS and sets it on the app as the JSESSIONID
 * flag, so calls after it run as that user. A call made before any logIn goes without a session.
 * Tests that add notes or alerts clear the stub's static NOTES or ALERTS map at their end.
 */
package com.solteto.nxaccounts;

import static com.solteto.nxaccounts.AccountSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.contract.Node;
import app.ui.contract.SessionState;

import com.solteto.netx360.nxcore.BaseApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AccountsHandlers;
import stub.StubServer;

/** The account part's services through the app's own connectors: the rules the stub computes by. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    /**
     * The Robolectric application as BaseApp, on which logIn sets the session cookie flag.
     */
    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    @Before
    public void startStub() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void everyServiceNeedsASessionAndAKnownAccount() {
        // No logIn has run yet in this test, so this call has no session and the stub is expected
        // to answer 8.
        assertEquals("8", call("AccountBalanceService", "ACCOUNT_NUMBER", "4AB100017").getParam("RETURN_CODE"));
        logIn("jsmith");
        // An account that is not in the stub's data gives 1, once a session exists.
        assertEquals("1", call("AccountHoldingsService", "ACCOUNT_NUMBER", "9ZZ999999").getParam("RETURN_CODE"));
        // 4AB100041 (closed) has no balances on file: the current and the previous balances both fail.
        assertEquals("2", call("AccountBalanceService", "ACCOUNT_NUMBER", "4AB100041").getParam("RETURN_CODE"));
        assertEquals("2", call("PrevAccountBalanceService", "ACCOUNT_NUMBER", "4AB100041").getParam("RETURN_CODE"));
    }

    @Test
    public void searchFindsAccountsAndOnlyTheAdvisorsOwnHouseholds() {
        logIn("jsmith");
        SessionState blank = call("SearchAccountsService", "QUERY_STRING", " ", "DOMAIN", "ACCOUNT");
        // A query of only a space counts as no query, so the overall return code is 1.
        assertEquals("1", blank.getParam("OVERALL_RETURN_CODE"));
        // Li Chen's closed account, once (the deposit screens' accounts are in the book).
        assertEquals(1, entries(call("SearchAccountsService", "QUERY_STRING", "chen", "DOMAIN", "ACCOUNT")).size());
        // The filter keeps only Open and Pending Closed accounts, so the closed account found by
        // the plain search above gives 0 entries here.
        SessionState openOnly = call("SearchAccountsService_BXP3", "QUERY_STRING", "chen", "DOMAIN", "ACCOUNT",
                "FIELDED_QUERY_STRINGS", "ACCOUNT{STATUS:Open,Pending Closed}");
        assertEquals(0, entries(openOnly).size());
        // Lower case and a hyphen in the query still match, and the first entry's ACCOUNT_DATA
        // carries 4AB100025.
        assertEquals("4AB100025", entries(call("SearchAccountsService", "QUERY_STRING", "4ab-10002", "DOMAIN", "ACCOUNT"))
                .get(0).getChild("ACCOUNT_DATA").getAttribute("ACCOUNT_NUMBER"));
        assertEquals(1, entries(call("SearchAccountsService", "QUERY_STRING", "park", "DOMAIN", "GROUP")).size());
        logIn("rjones");
        // The same GROUP search finds one household for the first advisor and none for the second,
        // because households are searched within the logged-in advisor's own.
        assertEquals(0, entries(call("SearchAccountsService", "QUERY_STRING", "park", "DOMAIN", "GROUP")).size());
    }

    @Test
    public void notesNeedTextAndAKindAndOnlyTheirAuthorMayEditThem() {
        logIn("jsmith");
        // Text of only spaces is refused with 3, even with a kind given.
        assertEquals("3", call("GetUpdateAccountNotes", "ACCOUNT_NUMBER", "4AB100025", "ACTION_CODE", "A", "MESSAGE_TYPE", "1", "MESSAGE_TEXT", "  ").getParam("RETURN_CODE"));
        // Text with no MESSAGE_TYPE is refused with 3 as well.
        assertEquals("3", call("GetUpdateAccountNotes", "ACCOUNT_NUMBER", "4AB100025", "ACTION_CODE", "A", "MESSAGE_TEXT", "RMD paid").getParam("RETURN_CODE"));
        // Updating note N5003 gives 4, the code this test expects when the note's author is not
        // the logged-in advisor.
        assertEquals("4", call("GetUpdateAccountNotes", "ACCOUNT_NUMBER", "4AB100025", "ACTION_CODE", "U", "NOTES_ID", "N5003", "MESSAGE_TEXT", "x").getParam("RETURN_CODE"));
        SessionState added = call("GetUpdateAccountNotes", "ACCOUNT_NUMBER", "4AB100025", "ACTION_CODE", "A", "MESSAGE_TYPE", "3", "MESSAGE_TEXT", "RMD paid");
        assertEquals("0", added.getParam("RETURN_CODE"));
        // The added note comes back first in the NOTES group, and its kind "3" is read back as
        // "Private".
        List<Node> notes = children(call("GetAccountNotes", "ACCOUNT_NUMBER", "4AB100025", "RECORD_TYPE", "7"), "NOTES");
        assertEquals("RMD paid", notes.get(0).getAttribute("MESSAGE_TEXT"));
        assertEquals("Private", notes.get(0).getAttribute("MESSAGE_TYPE"));
        assertEquals("false", notes.get(1).getAttribute("EDIT_DEL_IND"));
        // NOTES is static in the stub handlers, so without this the added note would remain for
        // later tests.
        AccountsHandlers.NOTES.clear();
    }

    @Test
    public void landingDocumentsAndAlertsAnswerOnlyWhatTheAdvisorMayHave() {
        logIn("jsmith");
        assertEquals("ACCT4AB100017", call("GetLandingInfo", "NTFNID", "NT8002").getNode("RESULTS").getAttribute("MESSAGE"));
        // Notification NT8004 is one the advisor may not have, so its RESULTS node reports FAILURE
        // "true".
        assertEquals("true", call("GetLandingInfo", "NTFNID", "NT8004").getNode("RESULTS").getAttribute("FAILURE"));
        // Document D9005 is refused with 5, while D9001 returns DOC_DATA with the prefix checked
        // next.
        assertEquals("5", call("RetrieveDoc", "DOC_ID", "D9005").getParam("RETURN_CODE"));
        assertTrue(call("RetrieveDoc", "DOC_ID", "D9001").getParam("DOC_DATA").startsWith("JVBERi0"));
        // Keys and values alternate, so index 8 holds "MEETSOREXCEEDVAL" and index 9 its value. A
        // threshold of 0 fails, and 2500 written at index 9 below succeeds.
        String[] cash = {"USER_ID", "jsmith", "ALERT_CODE", "incomingCash", "SUB_STATUS", "S", "MEASSURE", "BY_AMT", "MEETSOREXCEEDVAL", "0"};
        assertEquals("true", call("SubscribeAlertService", cash).getNode("RESULTS").getAttribute("FAILURE"));
        cash[9] = "2500";
        assertEquals("false", call("SubscribeAlertService", cash).getNode("RESULTS").getAttribute("FAILURE"));
        // Subscribing for the other advisor's USER_ID while logged in as the first fails.
        assertEquals("true", call("SubscribeAlertService", "USER_ID", "rjones", "ALERT_CODE", "chkRqst", "SUB_STATUS", "S").getNode("RESULTS").getAttribute("FAILURE"));
        AccountsHandlers.ALERTS.clear();
    }

    private void logIn(String user) {
        // The nanoTime suffix gives each logIn a new session key, so a second logIn in the same
        // test adds a session instead of reusing one.
        String session = "svc-" + user + "-" + System.nanoTime();
        StubServer.SESSIONS.put(session, user);
        app.setFlag("JSESSIONID=" + session, false);
    }

    /**
     * Copies the ENTRIES of the first SEARCH_RESULTS child, and returns an empty list when there
     * is no result group, so size checks work on empty replies too.
     */
    private static List<Node> entries(SessionState reply) {
        List<Node> results = new ArrayList<>(reply.getGroup("SEARCH_RESULTS").getChildren());
        return results.isEmpty() ? List.of() : new ArrayList<>(results.get(0).getGroup("ENTRIES").getChildren());
    }

    private static List<Node> children(SessionState reply, String group) {
        // Copied into a new list so that callers index a list of their own.
        return new ArrayList<>(reply.getGroup(group).getChildren());
    }
}
