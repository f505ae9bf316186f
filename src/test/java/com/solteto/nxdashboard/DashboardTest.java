/*
 * Exercises the dashboard home, the navigation drawer and the logout paths of the signed-in app
 * against the stub server. Each test starts a fresh MainActivity through DashSession, opens
 * screens by dispatch, and reads what is shown from the window text, from the dialogs and from the
 * fragments in frame1 (content) and frame2 (drawer). The stub's DashboardHandlers keeps static
 * records of agreed surveys and of received posts, so tests either clear them first or measure
 * against a count taken beforehand.
 */
package com.solteto.nxdashboard;

import static com.solteto.nxdashboard.DashSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ListGroup;
import app.fieldmap.impl.ResultMap;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.netx360.nxcore.BaseApp;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.DashboardHandlers;
import stub.StubServer;

/** The dashboard home after login, the navigation drawer and the ways to log out. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void homeShowsTheDaysCountsAndAgreeingToTheDisclaimerSavesTheSurvey() throws Exception {
        // Cleared so the disclaimer must show; the wait needs the disclaimer and the home text
        // together before the screen is read.
        DashboardHandlers.AGREED.clear();
        MainActivity activity = start();
        assertTrue("disclaimer over the home", waitFor(() -> dialogTexts().contains("NetX360 Disclaimer") && screenTexts(activity).contains("All Accounts")));
        assertTrue(frame(activity, R.id.frame1) instanceof DashBoardWorkBookView);
        String screen = screenTexts(activity);
        assertTrue(screen, screen.contains("Jane Smith\nLast Login "));
        // jsmith: two NetX messages, one announcement and one login message
        assertTrue(screen, screen.contains("4 New Messages"));
        // IBD 4AB, all offices and reps: five accounts (open, pending and closed)
        assertTrue(screen, screen.contains("4AB/ALL/ALL\n10\nAll Accounts"));
        assertTrue(dialogTexts(), dialogTexts().contains("Login Messages(1)"));
        assertTrue(dialogTexts(), dialogTexts().contains("Australian Financial Services"));
        // Agreeing makes the stub record the user's S17 key, which is awaited before the assert.
        clickDialogButton("Agree And COntinue");
        waitFor(() -> DashboardHandlers.AGREED.contains("jsmith|S17"));
        assertTrue(DashboardHandlers.AGREED.contains("jsmith|S17"));
    }

    @Test
    public void singleSignOnAdvisorsAreAskedOnceAboutTheirLoginMethod() throws Exception {
        SharedPreferences prefs = app().getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
        // Set before start, these two preferences bring up the Login Method Changed prompt;
        // answering No stores N, marks the alert as shown and removes the saved context.
        prefs.edit().putString("SSO_MODE_LOGIN", "true").putString("mobileSSOContext", "ctx").commit();
        MainActivity activity = start();
        assertTrue(dialogTexts(), dialogTexts().contains("Login Method Changed"));
        clickDialogButton("No");
        assertEquals("N", prefs.getString("SSO_REMEMBER_SWITCH", null));
        assertEquals("true", prefs.getString("SSO_ALERT_SHOWN", null));
        assertFalse(prefs.contains("mobileSSOContext"));
        dismissDialogs();
        open(activity, "DashBoardScreen");
        // With SSO_ALERT_SHOWN stored, opening the home again asks nothing.
        assertFalse(dialogTexts(), dialogTexts().contains("Login Method Changed"));
    }

    @Test
    public void theScrollPositionIsKeptAcrossVisits() throws Exception {
        MainActivity activity = start();
        open(activity, "DashBoardScreen");
        DashBoardWorkBookView home = (DashBoardWorkBookView) frame(activity, R.id.frame1);
        home.scrollView.scrollTo(0, 40);
        // Called directly, so the stored position does not depend on a scroll event being
        // delivered; it stores 40 as a string in the bundle.
        home.onScrollChanged();
        assertEquals("40", activity.getBundle().getString("dashboardScrollPointY"));
        open(activity, "DashBoardScreen");
        DashBoardWorkBookView again = (DashBoardWorkBookView) frame(activity, R.id.frame1);
        // On a new visit, the view's scroll position and the stored value must agree.
        assertEquals(again.scrollView.getScrollY() + "", activity.getBundle().getString("dashboardScrollPointY"));
    }

    @Test
    public void theDrawerListsTheEntitledItemsAndDispatchesThem() throws Exception {
        MainActivity activity = start();
        open(activity, "DashBoardScreen");
        NavigationMenu menu = (NavigationMenu) frame(activity, R.id.frame2);
        // These group and child titles belong to the default user; the entitlements test shows
        // shorter lists for another user.
        assertEquals("[Home, My Day, My Clients, My Practice, Settings, Feedback, Privacy Statement, Terms of Use]",
                menu.groupTitles.toString());
        assertEquals("[Communication Center, Get Quotes, Watch Lists, Market Indices, Feedback, Search Contacts, FYI Alerts]",
                menu.groupChildren.get("My Day").toString());
        assertEquals("[Recently Viewed, Trade, Accounts, Households, Check Deposit, Check Request, ACH Request]",
                menu.groupChildren.get("My Clients").toString());
        assertEquals("[All Accounts, FYI, Opportunities, My Revenue]", menu.groupChildren.get("My Practice").toString());

        // Each entry holds a group index, a child index and the expected screen; group 1 is My
        // Day, so child 5 is Search Contacts and leads to ContactsScreen, child 6 is FYI Alerts
        // and leads to AlertsScreen.
        String[][] items = {{"1", "5", "ContactsScreen"}, {"1", "6", "AlertsScreen"}, {"1", "3", "MarketIndicesScreen"},
                {"1", "0", "CommunicationCenterScreen"}};
        for (String[] item : items) {
            // The drawer is looked up again on every pass, so each click goes to whatever fragment
            // frame2 holds after the previous dispatch.
            menu = (NavigationMenu) frame(activity, R.id.frame2);
            clickChild(menu, Integer.parseInt(item[0]), Integer.parseInt(item[1]));
            idle(1500);
            assertEquals(item[2], activity.currentScreen);
        }
        menu = (NavigationMenu) frame(activity, R.id.frame2);
        // Expanding group 0, Home, dispatches the dashboard, while group 5, Feedback, shows the
        // fragment tagged tablet_feedback instead of changing screen.
        menu.onGroupExpand(0);
        idle(1500);
        assertEquals("DashBoardScreen", activity.currentScreen);
        menu = (NavigationMenu) frame(activity, R.id.frame2);
        menu.onGroupExpand(5);
        idle(500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tablet_feedback"));
    }

    @Test
    public void entitlementsGateTheDrawersClientAndPracticeItems() throws Exception {
        // mlee (login-security) has neither wireless trading, deposits, check and ACH requests nor FYI
        MainActivity activity = start("mlee", "v1", "false");
        // For this user, the entitlement-gated items are missing from both lists and the Settings
        // group is absent.
        NavigationMenu menu = (NavigationMenu) frame(activity, R.id.frame2);
        assertEquals("[Recently Viewed, Accounts, Households]", menu.groupChildren.get("My Clients").toString());
        assertEquals("[All Accounts, Opportunities, My Revenue]", menu.groupChildren.get("My Practice").toString());
        assertFalse(menu.groupTitles.contains("Settings"));
        // without Settings, the fifth group is Feedback
        menu.onGroupExpand(4);
        idle(500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tablet_feedback"));
    }

    @Test
    public void loggingOutFromTheActionBarSendsTheRecentsAndEndsTheSession() throws Exception {
        MainActivity activity = start();
        // Recents go into the bundle before opening the screen, as the result map built by
        // recents() with one account and one group.
        activity.getBundle().screenValues.put("RECENTS", recents());
        open(activity, "DashBoardScreen");
        DashBoardWorkBookView home = (DashBoardWorkBookView) frame(activity, R.id.frame1);
        // Logout posts two requests, one with the groups and one with the accounts, and their
        // order is not fixed, so the two are swapped when the first turns out to hold
        // ACCOUNTS_LIST.
        int before = DashboardHandlers.RECEIVED.size();
        home.onClick(home.logoutView);
        assertTrue("recents sent", waitFor(() -> DashboardHandlers.RECEIVED.size() >= before + 2));
        Map<String, String> groups = DashboardHandlers.RECEIVED.get(before);
        Map<String, String> accounts = DashboardHandlers.RECEIVED.get(before + 1);
        if (groups.containsKey("ACCOUNTS_LIST")) {
            Map<String, String> swap = groups;
            groups = accounts;
            accounts = swap;
        }
        // The group attributes ID, NAME and CREATOR_ID are sent as id, name and creator in a JSON
        // string, and the account goes out as Account1 with acctNum and name.
        assertEquals("{\"GROUP\":[{\"id\":\"H100\",\"name\":\"Park Family\",\"creator\":\"jsmith\"}]}", groups.get("JSON_STRING"));
        assertEquals("{\"Account1\":{\"acctNum\":\"4AB100017\",\"name\":\"Ellen Park\"}}", accounts.get("ACCOUNTS_LIST"));
        assertEquals("jsmith", accounts.get("USER_ID"));
        clickDialogButton("OK");
        waitFor(() -> "UserIdNewScreen".equals(activity.currentScreen));
        assertEquals("UserIdNewScreen", activity.currentScreen);
        // After logout, the bundle marks LoggedIn as false and the app holds no session cookies.
        assertEquals("false", activity.getBundle().getString("LoggedIn"));
        assertEquals(null, ((BaseApp) RuntimeEnvironment.getApplication()).getSessionCookies());
    }

    @Test
    public void theDrawerTheBackKeyAndTheIdleTimerLogOutToo() throws Exception {
        // Three fresh sessions, one per path: the drawer's logout button, the back key, and the
        // idle timer; only the timer path shows the session-expired message.
        MainActivity activity = start();
        open(activity, "DashBoardScreen");
        NavigationMenu menu = (NavigationMenu) frame(activity, R.id.frame2);
        menu.onClick(menu.logoutButton);
        clickDialogButton("OK");
        waitFor(() -> "UserIdNewScreen".equals(activity.currentScreen));
        assertEquals("UserIdNewScreen", activity.currentScreen);

        MainActivity second = start();
        open(second, "DashBoardScreen");
        second.onBackPressed();
        assertTrue(dialogTexts(), dialogTexts().contains("You have requested to logout"));
        clickDialogButton("OK");
        waitFor(() -> "UserIdNewScreen".equals(second.currentScreen));
        assertEquals("UserIdNewScreen", second.currentScreen);
        assertFalse("the user's own logout is no timeout: " + dialogTexts(), dialogTexts().contains("Your last session is no longer valid."));

        MainActivity third = start();
        open(third, "DashBoardScreen");
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        // The timer's task is run directly instead of waiting out its delay.
        app.timerTask.run();
        waitFor(() -> "UserIdNewScreen".equals(third.currentScreen));
        assertEquals("UserIdNewScreen", third.currentScreen);
        assertTrue(dialogTexts(), dialogTexts().contains("Your last session is no longer valid."));
    }

    private static ResultMap recents() {
        // Builds the RECENTS value: an ACCOUNT list group with one account row and a GROUP list
        // group with one group row, whose attribute names differ from the keys the logout post
        // uses.
        ResultMap root = new ResultMap();
        ListGroup accounts = new ListGroup();
        ResultMap account = new ResultMap();
        account.setAttribute("ACCOUNT_NUMBER", "4AB100017");
        account.setAttribute("NAME", "Ellen Park");
        accounts.addChild(account);
        root.putGroup("ACCOUNT", accounts);
        ListGroup groups = new ListGroup();
        ResultMap group = new ResultMap();
        group.setAttribute("ID", "H100");
        group.setAttribute("NAME", "Park Family");
        group.setAttribute("CREATOR_ID", "jsmith");
        groups.addChild(group);
        root.putGroup("GROUP", groups);
        return root;
    }

    private static Fragment frame(MainActivity activity, int id) {
        // Returns the fragment in the given container: frame1 holds the content and frame2 the
        // drawer.
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

}
