/*
 * Drives the check request screen in Robolectric against the stub server, starting each test from
 * a signed-in session whose last accessed account is chosen by start(), which also resets the
 * stub's check request handlers. Tests reach the form through form(), type into fields through
 * enter() and move on to the review fragment through review(). The stub's CheckRequestHandlers
 * records every request sent for each account, so tests compare the count and the newest request's
 * fields before and after a submit. The stub server is stopped only once, after all tests have
 * run.
 */
package com.solteto.nxcheckrequest;

import static com.solteto.nxcheckrequest.MoneyRequestSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.account.AccountSearchFragment;
import app.checkdeposit.request.CheckRequestFragment;
import app.checkdeposit.request.CheckRequestReviewConfirmFragment;
import app.checkdeposit.request.ViolationDialogFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.TestSession;
import com.solteto.nxaccounts.AccountSearchCommon;
import com.solteto.netx360.nxcore.BaseApp;
import com.solteto.nxcheckrequest.views.Tab_CheckRequestWorkBookView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.AccountsHandlers;
import stub.CheckRequestHandlers;
import stub.StubServer;

/** Check requests (CheckRequestScreen) against the stub; the account workbook it goes on to has tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSession.FrameworkTabHost.class, TestSession.FrameworkTabSpec.class})
public class CheckRequestTest {

    // Runs once after the whole class, so the stub server that every test's start() brings up is
    // shut down only here.
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /** The form of the last accessed account, once its verify and init replies are in. */
    static CheckRequestFragment form(MainActivity activity) throws Exception {
        // The fragment and its view appear only after the dispatch has been processed, which is
        // why the lookup goes through await() rather than a direct find.
        open(activity, "CheckRequestScreen");
        CheckRequestFragment page = await(activity, CheckRequestFragment.class);
        // The wait ends on either the verify reply or any shown dialog, so accounts that get
        // refused with a dialog still return the page instead of timing out, and the caller checks
        // which case happened.
        waitFor(() -> page.verifiedResponse != null || !dialogTexts().isEmpty());
        // Only the verify reply is waited for, so this pause lets the remaining replies fill in
        // the form's fields before tests read them.
        idle(200);
        return page;
    }

    static void enter(CheckRequestFragment page, View field, String text) {
        // Runs the fragment's focus handler for the field before its text changes, the same order
        // as a user tapping into the field and then typing.
        page.onFocusChange(field, true);
        ((android.widget.TextView) field).setText(text);
    }

    static CheckRequestReviewConfirmFragment review(MainActivity activity, CheckRequestFragment page, String amount) throws Exception {
        enter(page, page.amountEdit, amount);
        page.reviewButton.performClick();
        idle(200);
        // This is null when validation kept the form from moving on, which the form-check test
        // relies on.
        return (CheckRequestReviewConfirmFragment) page.getFragmentManager().findFragmentByTag("ReviewView");
    }

    @Test
    public void requestIsReviewedSentConfirmedAndSubscribed() throws Exception {
        MainActivity activity = start("4AB100011", "BAKER T");
        CheckRequestFragment page = form(activity);
        String form = texts(page.getView());
        // The form shows the three figures 7,000.00, 250.00 and 6,750.00, and the third equals the
        // first less the second: 7,000 − 250 = 6,750.
        assertTrue(form, form.contains("7,000.00") && form.contains("250.00") && form.contains("6,750.00"));
        assertTrue(form, form.contains("12 ELM ST") && form.contains("Home Office (mailed)"));
        // Ticking the legal box switches the shown address to the one containing PO BOX 44, and
        // the request sent later carries USE_LEGAL_ADDR_IND as Y.
        page.legalCheckBox.setChecked(true);
        assertTrue(page.addressText.getText().toString().contains("PO BOX 44"));

        // The amount 500 comes back on review with two decimals as 500.00, next to the default
        // memo and the account shown as short name followed by number.
        CheckRequestReviewConfirmFragment review = review(activity, page, "500");
        assertEquals("BAKER T (4AB100011)", review.accountNumberText.getText().toString());
        assertEquals("500.00", review.reviewAmountText.getText().toString());
        assertEquals("Normal Distribution", review.reviewMemoText.getText().toString());
        // The review's own button sends the request, and the confirm fragment is added under the
        // separate tag ConfirmView, so waiting on that tag is how the test knows the reply has
        // arrived.
        review.reviewButton.performClick();
        waitFor(() -> page.getFragmentManager().findFragmentByTag("ConfirmView") != null);
        idle(300);
        CheckRequestReviewConfirmFragment confirm = (CheckRequestReviewConfirmFragment) page.getFragmentManager().findFragmentByTag("ConfirmView");
        assertFalse(dialogTexts(), dialogTexts().contains("Review Check Request"));
        String confirmed = texts(confirm.getView());
        // The newest recorded request is the one just sent, so its ENTERPRISE_ID must appear on
        // the confirm screen together with $500.00.
        List<Map<String, String>> made = CheckRequestHandlers.requestsOf("4AB100011");
        Map<String, String> last = made.get(made.size() - 1);
        assertTrue(confirmed, confirmed.contains(last.get("ENTERPRISE_ID")) && confirmed.contains("$500.00"));
        assertEquals("DIST", last.get("REASON_CODE"));
        assertEquals("Y", last.get("USE_LEGAL_ADDR_IND"));
        // Sending also records an alert in the stub under the signed-in user's chkRqst key, and
        // its STATUS must be S.
        waitFor(() -> AccountsHandlers.ALERTS.containsKey("jsmith/chkRqst"));
        assertEquals("S", AccountsHandlers.ALERTS.get("jsmith/chkRqst").get("STATUS"));

        // The status link on the confirm screen leads to AccountsScreen, with the same account
        // still cached as LAST_ACCESSED_ACCT.
        confirm.getView().findViewById(app.checkdeposit.resources.ViewIds.status).performClick();
        idle(300);
        assertEquals("AccountsScreen", activity.currentScreen);
        assertEquals("4AB100011", ((BaseApp) activity.getApplication()).getCacheManager().getCache().getString("LAST_ACCESSED_ACCT"));
    }

    @Test
    public void overTheFundsNeedsAnOverrideCommentAndOverTheMarginCannotBeSent() throws Exception {
        MainActivity activity = start("4AB100011", "BAKER T");
        CheckRequestFragment page = form(activity);
        // The count before any submit lets later asserts tell whether a request was actually sent.
        int before = CheckRequestHandlers.requestsOf("4AB100011").size();
        // At 20000, sending brings up a violation dialog with code CR200 whose button reads OK,
        // and acknowledging it leaves the request count unchanged.
        review(activity, page, "20000").reviewButton.performClick();
        waitFor(() -> page.violationFragment != null && page.violationFragment.getView() != null);
        idle(300);
        ViolationDialogFragment severe = page.violationFragment;
        assertTrue(texts(severe.getView()), texts(severe.getView()).contains("CR200"));
        assertEquals("OK", severe.ackButton.getText().toString());
        severe.ackButton.performClick();
        idle(200);
        assertEquals(before, CheckRequestHandlers.requestsOf("4AB100011").size());

        review(activity, page, "7000").reviewButton.performClick();
        // The second violation dialog is a new fragment, so the wait compares against the first
        // one rather than against null.
        waitFor(() -> page.violationFragment != severe && page.violationFragment.getView() != null);
        idle(300);
        ViolationDialogFragment approval = page.violationFragment;
        assertTrue(texts(approval.getView()), texts(approval.getView()).contains("exceeds the funds available"));
        // A first OK with no comment is refused with a prompt for comments, and only after
        // comments are entered does OK send the request.
        approval.ackButton.performClick();
        idle(200);
        assertTrue(dialogTexts(), dialogTexts().contains("Please enter comments"));
        approval.commentsText.setText("Client confirmed by phone");
        approval.ackButton.performClick();
        waitFor(() -> CheckRequestHandlers.requestsOf("4AB100011").size() > before);
        // Indexing by the earlier count picks the first request sent in this test; the comment
        // travels as RULE_OVERIDE_TEXT and the amount is sent with two decimals as 7000.00.
        Map<String, String> made = CheckRequestHandlers.requestsOf("4AB100011").get(before);
        assertEquals("Client confirmed by phone", made.get("RULE_OVERIDE_TEXT"));
        assertEquals("7000.00", made.get("AMOUNT"));
    }

    @Test
    public void theFormChecksAmountDateAndMemoBeforeReview() throws Exception {
        MainActivity activity = start("4AB100037", "BAKER M");
        CheckRequestFragment page = form(activity);
        // Each check is tried in turn, with the previous problem corrected before the next: no
        // amount, zero, a release date 40 days ahead against the 30-day limit, then a blank memo.
        page.reviewButton.performClick();
        idle(200);
        assertTrue(dialogTexts(), dialogTexts().contains("Please Enter Amount"));
        enter(page, page.amountEdit, "0");
        page.reviewButton.performClick();
        idle(200);
        assertTrue(dialogTexts().contains("Amount value should be greater than zero."));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 40);
        // The date goes in through the fragment's date listener, as a picker would set it.
        page.accountlistener.onDateTimeSet(later.getTime());
        enter(page, page.amountEdit, "100");
        page.reviewButton.performClick();
        idle(200);
        assertTrue(dialogTexts().contains("Release Date may not exceed 30 days"));
        page.accountlistener.onDateTimeSet(Calendar.getInstance().getTime());
        // A memo of a single space is refused like an empty one.
        enter(page, page.memoEdit, " ");
        page.reviewButton.performClick();
        idle(200);
        assertTrue(dialogTexts().contains("Enter Memo on Check Stub"));
        // None of the checks let the form move on, so no ReviewView fragment was ever added.
        assertEquals(null, page.getFragmentManager().findFragmentByTag("ReviewView"));
    }

    @Test
    public void withoutALastAccountTheSearchDialogChoosesOne() throws Exception {
        // With no last account, the screen opens the account search first, and picking the first
        // matching row opens the form for that account.
        MainActivity activity = start(null, null);
        open(activity, "CheckRequestScreen");
        AccountSearchCommon search = await(activity, AccountSearchCommon.class);
        ((android.widget.TextView) search.getView().findViewById(app.account.ViewIds.id_account_search)).setText("baker m");
        AccountSearchFragment accounts = find(activity.getSupportFragmentManager(), AccountSearchFragment.class);
        // The wait covers the list fragment, its adapter and the wanted row, all of which appear
        // only after the search reply.
        waitFor(() -> accounts.listFragment != null && accounts.listFragment.adapter != null
                && accounts.listFragment.adapter.displayRows.toString().contains("4AB100037"));
        accounts.listFragment.onRowClicked(0);
        CheckRequestFragment page = await(activity, CheckRequestFragment.class);
        assertTrue(waitFor(() -> page.verifiedResponse != null));
        assertEquals("4AB100037", page.accountNumber);
        assertTrue(texts(page.getView()), texts(page.getView()).contains("MARIA BAKER"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void theTabletWorkbookShowsTheForm() throws Exception {
        MainActivity activity = start("4AB100011", "BAKER T");
        CheckRequestFragment page = form(activity);
        assertTrue(find(activity.getSupportFragmentManager(), Tab_CheckRequestWorkBookView.class) != null);
        assertTrue(texts(page.getView()), texts(page.getView()).contains("6,750.00"));
        // An amount of 25 shows on review starting with 25.
        assertTrue(review(activity, page, "25").reviewAmountText.getText().toString().startsWith("25"));
    }

    @Test
    public void blockedRetirementAndClosedAccountsGetNoForm() throws Exception {
        // Each of the three refused accounts gets its own start(), so the last accessed account
        // changes: a held account shows a violation dialog, a retirement account a dialog message,
        // and a closed account a message with the form's content hidden.
        MainActivity activity = start("4AB100052", "DIAZ R");
        CheckRequestFragment page = form(activity);
        waitFor(() -> page.violationFragment != null && page.violationFragment.getView() != null);
        idle(300);
        assertTrue(texts(page.violationFragment.getView()).contains("disbursements are held for review"));

        activity = start("4AB100029", "BAKER T IRA");
        form(activity);
        assertTrue(dialogTexts(), dialogTexts().contains("Check Request not available for Retirement accounts"));

        activity = start("4AB100041", "CHEN L");
        CheckRequestFragment closed = form(activity);
        assertTrue(dialogTexts(), dialogTexts().contains("Account 4AB100041 is closed"));
        assertEquals(View.GONE, closed.contentLayout.getVisibility());
    }
}
