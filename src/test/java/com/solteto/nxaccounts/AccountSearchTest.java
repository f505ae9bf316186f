/*
 * Drives the account search dialog that the accounts screen shows when no account is stored,
 * inside a Robolectric MainActivity that talks to the stub server. Each step types into the
 * dialog's one search field and then polls with waitFor until the list fragment's rows (or the
 * dialog's texts) show the result. Only then does it read or click a row, because replies come
 * back in real time. A pick is checked through the keys it writes into the activity's bundle. The
 * stub starts before every test and stops once, after the last one.
 */
package com.solteto.nxaccounts;

import static com.solteto.nxaccounts.AccountSession.clickRow;
import static com.solteto.nxaccounts.AccountSession.find;
import static com.solteto.nxaccounts.AccountSession.loggedIn;
import static com.solteto.nxaccounts.AccountSession.open;
import static com.solteto.nxaccounts.AccountSession.rows;
import static com.solteto.nxaccounts.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.account.AccountSearchFragment;
import app.account.HouseholdSearchFragment;
import app.account.ViewIds;

import com.solteto.netx360.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** The account search dialog (AccountSearchCommon) that the workbook opens when no account is chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class})
public class AccountSearchTest {

    @Before
    public void startStub() throws Exception {
        // Started before each test so that every test signs in against a running stub.
        StubServer.start();
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void searchingAndPickingAnAccountOpensItsWorkbook() {
        // With null no last accessed account is put in the bundle, which is the case where the
        // test expects the workbook to ask for an account.
        MainActivity activity = loggedIn(null);
        open(activity, "AccountsScreen");
        AccountSearchCommon dialog = find(activity, AccountSearchCommon.class);
        assertNotNull("the workbook asks for an account", dialog);
        // only the advisor's firm: jsmith's DIAZ R (4AB), not 5RJ's Maria Diaz
        ((TextView) dialog.getView().findViewById(ViewIds.id_account_search)).setText("diaz");
        AccountSearchFragment accounts = find(activity, AccountSearchFragment.class);
        // listFragment is read again inside the lambda on each poll, since the field may still be
        // null when the text is set.
        assertTrue(waitFor(() -> accounts.listFragment != null && rows(accounts.listFragment).contains("4AB100052")));
        // Checked only after the wait has seen the firm's own row, so the absence refers to the
        // same finished result set.
        assertFalse(rows(accounts.listFragment).contains("5RJ200011"));
        ((TextView) dialog.getView().findViewById(ViewIds.id_account_search)).setText("park");
        assertTrue(waitFor(() -> accounts.listFragment != null && rows(accounts.listFragment).contains("4AB100025")));
        assertTrue(rows(accounts.listFragment).contains("4AB100017"));
        // no match: the list says so
        ((TextView) dialog.getView().findViewById(ViewIds.id_account_search)).setText("zzqq");
        // The no-match message is searched for in all of the dialog's texts, not in the list rows.
        assertTrue(waitFor(() -> com.solteto.netx360.TestSession.texts(dialog.getView()).contains("No match found for zzqq.")));
        ((TextView) dialog.getView().findViewById(ViewIds.id_account_search)).setText("park");
        // Searching again after the no-match state brings the row back before it is clicked,
        // because clickRow fails with an AssertionError when no row shows the text.
        assertTrue(waitFor(() -> accounts.listFragment != null && rows(accounts.listFragment).contains("4AB100025")));

        // clickRow first lays the RecyclerView out at 1080 by 1920 if it has no children or no
        // width, then clicks the first child whose texts contain the account number.
        clickRow(accounts.listFragment, "4AB100025");
        // Waits on both the bundle and the current screen, so the assertions below read the state
        // only after the pick has finished.
        assertTrue(waitFor(() -> "4AB100025".equals(activity.getBundle().getString("accountNumber"))
                && "AccountsScreen".equals(activity.currentScreen)));
        assertTrue(activity.getBundle().getString("ShortName").startsWith("PARK J"));
        assertEquals("4AB100025", activity.getBundle().getString("LAST_ACCESSED_ACCT"));
        AccountWorkBookView workbook = find(activity, AccountWorkBookView.class);
        // The workbook shows the number in parentheses, for example "(4AB100025)".
        assertTrue(waitFor(() -> "(4AB100025)".equals(((TextView) workbook.getView().findViewById(app.workbook.ViewIds.accountNumber)).getText().toString())));
    }

    @Test
    public void theHouseholdsTabSearchesTheAdvisorsHouseholds() {
        // rjones's login turns elastic search on (login-security ELASTIC_SEARCH)
        MainActivity activity = loggedIn("rjones", null);
        open(activity, "AccountsScreen");
        AccountSearchCommon dialog = find(activity, AccountSearchCommon.class);
        // Page 1 of the dialog's pager holds the households list, as the HouseholdSearchFragment
        // found below shows.
        dialog.viewPager.setCurrentItem(1);
        ((TextView) dialog.getView().findViewById(ViewIds.id_account_search)).setText("diaz");
        HouseholdSearchFragment households = find(activity, HouseholdSearchFragment.class);
        assertTrue(waitFor(() -> households.listFragment != null && rows(households.listFragment).contains("Diaz Household")));

        clickRow(households.listFragment, "Diaz Household");
        // Picking a household stores its group id and, as the next assertion shows, its
        // description.
        assertTrue(waitFor(() -> "H400".equals(activity.getBundle().getString("GROUP_ID"))));
        assertEquals("Diaz Household", activity.getBundle().getString("LAST_ACCESSED_GRPDESC"));
    }
}
