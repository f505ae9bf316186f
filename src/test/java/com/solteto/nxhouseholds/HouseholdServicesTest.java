/*
 * Calls the household services directly through HouseholdSession.call against the stub, with no
 * screens involved, and pins the reply codes and fields the screens depend on. Before each test
 * the stub is started and its record of cancelled orders is cleared. signIn registers a new
 * session id for a user in the stub's SESSIONS map and sets it as the app's session token, so
 * later calls act as that user.
 */
package com.solteto.nxhouseholds;

import static com.solteto.nxhouseholds.HouseholdSession.app;
import static com.solteto.nxhouseholds.HouseholdSession.call;
import static org.junit.Assert.assertEquals;

import app.ui.contract.SessionState;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.HouseholdsHandlers;
import stub.StubServer;

/**
 * The rules the household services rest on, through the app's own connectors and service configs:
 * who may see a group, paging, and the cancel of an order with violations.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseholdServicesTest {
    @Before
    public void startStub() throws Exception {
        StubServer.start();
        // The stub keeps cancelled orders in a static set, so an earlier cancel of OD1002 would
        // otherwise make the successful cancel below return the repeat code instead of "0".
        HouseholdsHandlers.CANCELLED.clear();
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    private void signIn(String user) {
        // nanoTime makes each session id distinct, so a new sign-in never reuses an entry that
        // maps to another user.
        String session = "hh-rules-" + System.nanoTime();
        StubServer.SESSIONS.put(session, user);
        app().setSessionToken("JSESSIONID=" + session);
    }

    @Test
    public void aGroupIsOnlyForTheAdvisorWhoCreatedIt() throws Exception {
        // Made before this test signs anyone in, and the reply is code 8.
        assertEquals("8", call("GetGroupBalanceService", "GROUP_ID", "H100").getParam("RETURN_CODE"));
        signIn("rjones");
        // A user who did not create H100 gets code 2.
        assertEquals("2", call("GetGroupBalanceService", "GROUP_ID", "H100").getParam("RETURN_CODE"));
        signIn("jsmith");
        // Naming another creator gives the same code 2, even for the session's own user.
        assertEquals("2", call("GetGroupBalanceService", "GROUP_ID", "H100", "CREATOR_ID", "rjones").getParam("RETURN_CODE"));
        SessionState own = call("GetGroupBalanceService", "GROUP_ID", "H100", "CREATOR_ID", "jsmith");
        assertEquals("$118,346.53", own.getParam("NET_WORTH"));
        // Net worth is reported while the ACC_BALANCES group stays empty.
        assertEquals(0, own.getGroup("ACC_BALANCES").getChildren().size());
        assertEquals("1", call("VerifyAccountService", "ACCOUNT_NUMBER", "9ZZ999999").getParam("RETURN_CODE"));
    }

    @Test
    public void pagesFollowTheirKeys() throws Exception {
        signIn("jsmith");
        // The first order page holds 5 orders and returns SCROLL_KEY "5"; sending that key back
        // gives the last 2 and an empty key, so H100 has 7 orders.
        SessionState first = call("GetGroupOrderSummaryService", "GROUP_ID", "H100");
        assertEquals(5, first.getGroup("ORDER_SUMMARY").getChildren().size());
        assertEquals("5", first.getParam("SCROLL_KEY"));
        SessionState last = call("GetGroupOrderSummaryService", "GROUP_ID", "H100", "SCROLL_KEY", "5");
        assertEquals(2, last.getGroup("ORDER_SUMMARY").getChildren().size());
        assertEquals("", last.getParam("SCROLL_KEY"));
        // The unrealized gain/loss service pages by PAGE_NUMBER and MAX_ITEMS instead: asking for
        // 2 gives 2 rows and MORE_AVAILABLE "true", and NET_GL is the total, not the sum of the
        // page.
        SessionState unrealized = call("GetGroupUglSummary", "GROUP_ID", "H100", "PAGE_NUMBER", "1", "MAX_ITEMS", "2");
        assertEquals("true", unrealized.getParam("MORE_AVAILABLE"));
        assertEquals(2, unrealized.getGroup("UGL").getChildren().size());
        assertEquals("7,659.21", unrealized.getParam("NET_GL"));
    }

    @Test
    public void aCancelWithViolationsNeedsTheirApprovalCodeAndThenStands() throws Exception {
        signIn("jsmith");
        // Cancelling with "00" is refused with code 1, two violations and a new approval code in
        // the reply.
        SessionState refused = call("CancelEquityOrderService", "ORDER_DTL_KEY", "OD1002", "ORDER_APPR_CODE", "00");
        assertEquals("1", refused.getParam("RETURN_CODE"));
        assertEquals(2, refused.getGroup("VIOLATION").getChildren().size());
        String code = refused.getParam("ORDER_APPR_CODE");
        // The order's key value is not accepted as the code; only the returned code cancels, and a
        // repeat of it gives 4.
        assertEquals("1", call("CancelEquityOrderService", "ORDER_DTL_KEY", "OD1002", "ORDER_APPR_CODE", "KVOD1002").getParam("RETURN_CODE"));
        assertEquals("0", call("CancelEquityOrderService", "ORDER_DTL_KEY", "OD1002", "ORDER_APPR_CODE", code).getParam("RETURN_CODE"));
        assertEquals("4", call("CancelEquityOrderService", "ORDER_DTL_KEY", "OD1002", "ORDER_APPR_CODE", code).getParam("RETURN_CODE"));
        // The mutual-fund cancel of OD1004 also gives 4.
        assertEquals("4", call("CancelMutualFundOrderService", "ORDER_DTL_KEY", "OD1004").getParam("RETURN_CODE"));
        // Afterwards the detail reports the Cancelled status and no CANCEL field.
        SessionState detail = call("GetOrderDetailService", "ORDER_DTL_KEY", "OD1002", "PRODUCT_CODE", "Equity");
        assertEquals("Cancelled", detail.getParam("SHORT_SAT"));
        assertEquals(null, detail.getParam("CANCEL"));
    }
}
