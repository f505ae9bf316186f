/*
 * Drives the tablet account workbook under Robolectric against the stub server, in a 1280x800dp
 * landscape configuration. openWorkbook runs before each test: it starts the stub, logs in on
 * account 4AB100017 and opens AccountsScreen. Tests then switch pages by index through
 * workbook.tabHost and read the fragments that result, waiting on each asynchronous load. The stub
 * is stopped once, after the whole class. The private helpers at the end answer the meeting-mode
 * password prompt by searching the open dialog's view tree for a visible EditText.
 */
package com.solteto.nxaccounts;

import static com.solteto.nxaccounts.AccountSession.clickRow;
import static com.solteto.nxaccounts.AccountSession.dialogTexts;
import static com.solteto.nxaccounts.AccountSession.find;
import static com.solteto.nxaccounts.AccountSession.loggedIn;
import static com.solteto.nxaccounts.AccountSession.open;
import static com.solteto.nxaccounts.AccountSession.rows;
import static com.solteto.nxaccounts.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;

import app.account.AccountProfileFragment;
import app.account.AccountSummaryFragment;
import app.account.DocumentListFragment;
import app.account.DocumentTypeFragment;
import app.account.ViewIds;

import com.solteto.netx360.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/** The tablet account workbook (Tab_AccountWorkBookView): summary, profile, documents, meeting mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land",
        shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class})
public class TabletAccountWorkbookTest {
    // Set afresh by openWorkbook before each test; every test except the push test works only with
    // these two.
    private MainActivity activity;
    private Tab_AccountWorkBookView workbook;

    // Runs before every test, so each test starts on its own logged-in activity with the accounts
    // screen already open; the stub is started each time but stopped only in stopStub.
    @Before
    public void openWorkbook() throws Exception {
        StubServer.start();
        activity = loggedIn("4AB100017");
        open(activity, "AccountsScreen");
        // Opening AccountsScreen has already attached the workbook, so its tabHost and menu are
        // ready to use.
        workbook = find(activity, Tab_AccountWorkBookView.class);
    }

    // Because this is AfterClass and not After, the stub stays up between tests of this class.
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void summaryShowsTheTopHoldingsAndProfileTheFullProfile() {
        AccountSummaryFragment summary = find(activity, AccountSummaryFragment.class);
        // The top holdings fragment appears later than the summary, so the null check keeps rows
        // from being called too early; NWGRX in the rows shows that the holdings data arrived.
        assertTrue(waitFor(() -> summary.topHoldingsFragment != null && rows(summary.topHoldingsFragment).contains("NWGRX")));
        // Index 1 is the profile page; the tab is chosen by position, so a change in tab order
        // breaks this test.
        workbook.tabHost.setCurrentTab(1);
        AccountProfileFragment profile = find(activity, AccountProfileFragment.class);
        // The profile is rendered into a WebView, and the shadow records the last
        // loadDataWithBaseURL call; waiting for that record avoids reading data before the load.
        assertTrue(waitFor(() -> profile.profileWebView != null && shadowOf(profile.profileWebView).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(profile.profileWebView).getLastLoadDataWithBaseURL().data.contains("ellen.park@mail.example"));
    }

    @Test
    public void aShortTopHoldingsDayChangeAndPercentShareTheirSign() {
        AccountSummaryFragment summary = find(activity, AccountSummaryFragment.class);
        // Waiting for the DYNA row makes sure that holding is drawn before its sign is checked.
        assertTrue(waitFor(() -> summary.topHoldingsFragment != null && rows(summary.topHoldingsFragment).contains("DYNA")));
        // The row text is the failure message; the percent must appear in parentheses with its
        // minus sign.
        assertTrue(rows(summary.topHoldingsFragment), rows(summary.topHoldingsFragment).contains("(-6.08%)"));
    }

    @Test
    public void documentsGoFromKindToCategoryToTheListAndOpenOne() {
        // Storage permission is granted first, so opening a document does not stop at a permission
        // request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Index 10 is the documents page; idle lets its fragment attach before find looks for it.
        workbook.tabHost.setCurrentTab(10);
        AccountSession.idle();
        // The eDoc button picks the electronic documents kind, which leads to the DocumentView
        // categories.
        find(activity, DocumentTypeFragment.class).eDocButton.performClick();
        AccountSession.idle();
        DocumentView categories = find(activity, DocumentView.class);
        // The statements category opens DocumentListFragment, whose rows come from the stub, so
        // the test waits for a row dated 02/28/2025.
        categories.statementsLayout.performClick();
        DocumentListFragment list = find(activity, DocumentListFragment.class);
        assertTrue(waitFor(() -> list.listView != null && rows(list.listView).contains("02/28/2025")));
        // SDK_INT is a static field and would stay changed for later tests in the same JVM, so the
        // real value is saved here and restored in finally.
        int sdk = Build.VERSION.SDK_INT;
        // Forces the Android 10 (Q) level, so opening the document takes the Q path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            // The activity starts asynchronously after the row click, so the test waits for
            // peekNextStartedActivity before taking the intent.
            clickRow(list.listView, "02/28/2025");
            assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The started activity is a chooser, and the mail intent travels inside it as
            // EXTRA_INTENT.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // on Q too, other apps get a content Uri, not a file in app-private storage
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("content", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void balancesAndProjectedCashShowEachAmountBesideItsCaption() {
        // Index 2 is the balances page; its amounts come from the stub, so the test waits for the
        // net worth figure.
        workbook.tabHost.setCurrentTab(2);
        app.account.AccountBalanceFragment balances = find(activity, app.account.AccountBalanceFragment.class);
        assertTrue(waitFor(() -> balances.getView() != null && AccountSession.texts(balances.getView()).contains("$72,077.94")));
        // The expected text puts newlines between captions and amounts, so this checks text order:
        // the Net Worth caption, its amount, then the Long Market Value caption.
        assertTrue(AccountSession.texts(balances.getView()), AccountSession.texts(balances.getView()).contains("Net Worth\n$72,077.94\nLong Market Value\n"));
        // Index 8 is the projected cash page.
        workbook.tabHost.setCurrentTab(8);
        app.account.ProjectedCashFragment projected = find(activity, app.account.ProjectedCashFragment.class);
        assertTrue(waitFor(() -> projected.getView() != null && AccountSession.texts(projected.getView()).contains("$10,025.00")));
        // The three headings must appear in this order, and the Total caption must come straight
        // before its amount.
        assertTrue(AccountSession.texts(projected.getView()), AccountSession.texts(projected.getView()).contains("Announced\nProjected\nPrincipal\n"));
        assertTrue(AccountSession.texts(projected.getView()), AccountSession.texts(projected.getView()).contains("Total\n$10,025.00\n"));
    }

    @Test
    public void meetingModeLocksTheMenuUntilTheSessionPasswordIsTyped() {
        // Before meeting mode the trade action is visible; turning the mode on hides it and shows
        // exit_meeting_mode.
        assertTrue(workbook.menu.findItem(ViewIds.action_trade).isVisible());
        workbook.onOptionsItemSelected(workbook.menu.findItem(ViewIds.meeting_mode));
        // The mode is kept in the activity's bundle as the string "true" or "false", not as a
        // boolean.
        assertEquals("true", activity.getBundle().getString("isMeetingMode"));
        assertFalse(workbook.menu.findItem(ViewIds.action_trade).isVisible());
        assertTrue(workbook.menu.findItem(ViewIds.exit_meeting_mode).isVisible());

        // Exiting opens a password prompt; a wrong password shows an error and leaves the mode on.
        workbook.onOptionsItemSelected(workbook.menu.findItem(ViewIds.exit_meeting_mode));
        typePassword("wrong");
        assertTrue(dialogTexts(), dialogTexts().contains("Please enter your valid password"));
        assertEquals("true", activity.getBundle().getString("isMeetingMode"));

        // The correct password turns the mode off and brings back the trade action.
        typePassword(AccountSession.PASSWORD);
        assertEquals("false", activity.getBundle().getString("isMeetingMode"));
        assertTrue(workbook.menu.findItem(ViewIds.action_trade).isVisible());
    }

    @Test
    public void aPushWithoutANotificationIdShowsTheLastAccountWithNoProgressLeft() {
        // A second login is needed because LANDING_SCREEN_NAME must be in the bundle before
        // AccountsScreen opens, and the setup's activity has already opened it.
        MainActivity landing = loggedIn("4AB100017");
        landing.getBundle().putString("LANDING_SCREEN_NAME", "Act");
        open(landing, "AccountsScreen");
        Tab_AccountWorkBookView book = find(landing, Tab_AccountWorkBookView.class);
        // The Act landing name selects index 4, and the name is removed from the bundle once it
        // has been used.
        assertEquals(4, book.tabHost.getCurrentTab());
        assertEquals(null, landing.getBundle().getString("LANDING_SCREEN_NAME"));
        assertTrue(book.accountNumberView != null && "(4AB100017)".equals(book.accountNumberView.getText().toString()));
        // Passes whether the progress dialog was never created or has been dismissed.
        assertTrue("no Verifying... progress is left open", waitFor(() ->
                landing.messageDialog == null || !((android.app.Dialog) landing.messageDialog).isShowing()));
    }

    /** Types into the open password prompt and presses Done. */
    private static void typePassword(String password) {
        // getShownDialogs can hold dialogs that are already closed, so isShowing narrows the
        // search; the first open AlertDialog with a visible EditText is taken as the prompt.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && dialogHasEditText((AlertDialog) d)) {
                AlertDialog prompt = (AlertDialog) d;
                ((EditText) editText(prompt.getWindow().getDecorView())).setText(password);
                // Done is the positive button; idle lets the password check and the menu change or
                // error dialog happen before the caller asserts.
                prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AccountSession.idle();
                return;
            }
        }
        // When no prompt is found, the failure message carries dialogTexts() to show what was open
        // instead.
        throw new AssertionError("no password prompt: " + dialogTexts());
    }

    private static boolean dialogHasEditText(AlertDialog d) {
        return editText(d.getWindow().getDecorView()) != null;
    }

    // Depth-first search that returns the first visible EditText in child order, or null; isShown
    // is false when the view or any ancestor is hidden, so hidden inputs are skipped.
    private static android.view.View editText(android.view.View view) {
        if (view instanceof EditText && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
