/*
 * Tests the recently viewed screen against a RECENTS node that startWithRecents places in the
 * bundle after sign-in. The node holds four accounts and two households, some of them unknown to
 * the stub or without a number. The phone tests open the screen as a two-tab pager, wait for each
 * tab's list and tap rows. They check that each choice is first verified with the stub before
 * AccountsScreen or HouseHoldScreen is dispatched, with the chosen id kept in the bundle, cache
 * and screen extras. An unknown entry shows an error dialog instead. The tablet test builds the
 * view as a dialog, the way the navigation menu does, and checks that a choice closes it.
 */
package com.solteto.nxmyclient;

import static com.solteto.nxmyclient.MyClientSession.app;
import static com.solteto.nxmyclient.MyClientSession.dialogTexts;
import static com.solteto.nxmyclient.MyClientSession.open;
import static com.solteto.nxmyclient.MyClientSession.start;
import static com.solteto.nxmyclient.MyClientSession.tapRow;
import static com.solteto.nxmyclient.MyClientSession.texts;
import static com.solteto.nxmyclient.MyClientSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.fieldmap.impl.ListGroup;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;

import com.solteto.netx360.R;
import com.solteto.nxmyclient.MyClientSession.RecordingActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

/**
 * Job 1, recently viewed: the accounts and households of the session's RECENTS node (as login
 * stores it); a chosen account is verified (VerifyAccountService) and AccountsScreen dispatched, a
 * chosen household verified (VerifyGroupService) and HouseHoldScreen dispatched. Phone: a screen
 * with two tabs; tablet: a dialog, as the navigation menu shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyClientSession.FrameworkTabHost.class, MyClientSession.FrameworkTabSpec.class})
public class RecentlyViewedTest {

    // One stub server serves all the tests in the class and is stopped after the last one.
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /** RECENTS as login stores it: ACCOUNT and GROUP entries (the last account is unknown to the server). */
    private static RecordingActivity startWithRecents() throws Exception {
        // RECENTS is stored after start() signs in and before the screen opens, so the screen
        // finds it when it loads.
        RecordingActivity activity = start();
        ResultMap root = new ResultMap();
        ListGroup accounts = new ListGroup();
        // From the first to the last, these are two accounts the stub knows, one with an empty
        // number that the list leaves out, and 9ZZ999999, which verification reports as not found.
        for (String[] entry : new String[][] {{"4AB100017", "PARK E"}, {"4AB100058", "ADAMS R"}, {"", "NO NUMBER"}, {"9ZZ999999", "GONE G"}}) {
            ResultMap account = new ResultMap();
            account.setAttribute("ACCOUNT_NUMBER", entry[0]);
            account.setAttribute("NAME", entry[1]);
            accounts.addChild(account);
        }
        root.putGroup("ACCOUNT", accounts);
        ListGroup groups = new ListGroup();
        // H200 is a known household; HX is unknown and used by the error test.
        for (String[] entry : new String[][] {{"H200", "Brown Household"}, {"HX", "Unknown Family"}}) {
            ResultMap group = new ResultMap();
            group.setAttribute("ID", entry[0]);
            group.setAttribute("NAME", entry[1]);
            // Each group is marked as created by the signed-in user, as login stores it.
            group.setAttribute("CREATOR_ID", MyClientSession.USER);
            groups.addChild(group);
        }
        root.putGroup("GROUP", groups);
        activity.getBundle().screenValues.put("RECENTS", root);
        return activity;
    }

    @Test
    public void phoneTabsListTheRecentsAndAnAccountOpensAfterVerification() throws Exception {
        RecordingActivity activity = startWithRecents();
        open(activity, "RecentlyViewedScreen");
        RecentlyViewedView view = (RecentlyViewedView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        // The rows load asynchronously, so the test waits until the second account appears.
        waitFor(() -> texts(view.accountsFragment.getView()).contains("ADAMS R"));
        String shown = texts(view.accountsFragment.getView());
        // Each row shows the account number above the name, separated by a newline in the
        // collected text.
        assertTrue(shown, shown.contains("4AB100017\nPARK E") && shown.contains("4AB100058\nADAMS R"));
        assertFalse("entries without a number are left out", shown.contains("NO NUMBER"));
        assertEquals("Households", view.pagerAdapter.getPageTitle(1));

        tapRow(view.accountsFragment.getView(), "ADAMS R");
        waitFor(() -> activity.dispatched.contains("AccountsScreen"));
        assertEquals("AccountsScreen", activity.dispatched.get(activity.dispatched.size() - 1));
        // After verification the account number is cached as the last one accessed, and the short
        // name and AccountNum extra travel to AccountsScreen.
        assertEquals("4AB100058", MyClientSession.app().getCacheManager().getCache().getString("LAST_ACCESSED_ACCT"));
        assertEquals("ADAMS R", activity.getBundle().getString("ShortName"));
        assertEquals("4AB100058", activity.extra("AccountsScreen", "AccountNum"));

        // opened again after the account: both lists again
        open(activity, "RecentlyViewedScreen");
        // Opening the screen again creates a new view in frame1, so the earlier reference is not
        // reused.
        RecentlyViewedView again = (RecentlyViewedView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        assertTrue(texts(again.getView()), waitFor(() -> texts(again.accountsFragment.getView()).contains("ADAMS R")));
        // Switching the pager to page 1 brings up the households tab, whose list is then awaited.
        again.viewPager.setCurrentItem(1);
        assertTrue(texts(again.getView()), waitFor(() -> texts(again.householdsFragment.getView()).contains("Brown Household")));
    }

    @Test
    public void aHouseholdOpensAfterItsGroupIsVerified() throws Exception {
        RecordingActivity activity = startWithRecents();
        open(activity, "RecentlyViewedScreen");
        RecentlyViewedView view = (RecentlyViewedView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        view.viewPager.setCurrentItem(1);
        waitFor(() -> texts(view.householdsFragment.getView()).contains("Brown Household"));

        tapRow(view.householdsFragment.getView(), "Brown Household");
        waitFor(() -> activity.dispatched.contains("HouseHoldScreen"));
        // A verified household stores its id in the bundle and cache, and its name goes to
        // HouseHoldScreen as groupDescription.
        assertEquals("H200", activity.getBundle().getString("GROUP_ID"));
        assertEquals("H200", app().getCacheManager().getCache().getString("LAST_ACCESSED_GRPID"));
        assertEquals("Brown Household", activity.extra("HouseHoldScreen", "groupDescription"));
    }

    @Test
    public void anAccountOrHouseholdTheServerDoesNotKnowIsReportedAndNothingOpens() throws Exception {
        RecordingActivity activity = startWithRecents();
        open(activity, "RecentlyViewedScreen");
        RecentlyViewedView view = (RecentlyViewedView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        waitFor(() -> texts(view.accountsFragment.getView()).contains("GONE G"));
        tapRow(view.accountsFragment.getView(), "GONE G");
        waitFor(() -> dialogTexts().contains("9ZZ999999 was not found"));
        // The error dialog names the unknown account number.
        assertTrue(dialogTexts(), dialogTexts().contains("Account 9ZZ999999 was not found."));

        view.viewPager.setCurrentItem(1);
        waitFor(() -> texts(view.householdsFragment.getView()).contains("Unknown Family"));
        tapRow(view.householdsFragment.getView(), "Unknown Family");
        assertTrue("Unknown Family was not found", waitFor(() -> dialogTexts().contains("Unknown Family was not found")));
        // Neither unknown entry dispatched a screen.
        assertFalse(activity.dispatched.contains("AccountsScreen") || activity.dispatched.contains("HouseHoldScreen"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletBothListsShowInADialogThatAChoiceCloses() throws Exception {
        RecordingActivity activity = startWithRecents();
        // What the navigation menu's "Recently Viewed" does on a tablet.
        RecentlyViewedView view = new RecentlyViewedView();
        // These three settings stand in for what the navigation menu provides: the screen to
        // return to and the listeners Mark of the fragment in frame1, used as the intent factory.
        view.homeScreen = activity.currentScreen;
        Mark mark = ((ScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame1)).getListeners();
        ((ScreenIntent) mark).putExtra("TAG", "RecentlyViewedScreen");
        view.intentFactory = mark;
        view.show(activity.getSupportFragmentManager(), "RecentlyViewedView");
        assertTrue("both lists", waitFor(() -> dialogTexts().contains("PARK E") && dialogTexts().contains("Brown Household")));

        // On a tablet the rows are inside the dialog's window, so the tap searches its decor view.
        tapRow(view.getDialog().getWindow().getDecorView(), "PARK E");
        assertTrue("AccountsScreen", waitFor(() -> activity.dispatched.contains("AccountsScreen")));
        // A choice dismisses the dialog, so its tag is no longer found, and the account number is
        // kept in the bundle.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RecentlyViewedView") == null);
        assertEquals("4AB100017", activity.getBundle().getString("accountNumber"));
    }
}
