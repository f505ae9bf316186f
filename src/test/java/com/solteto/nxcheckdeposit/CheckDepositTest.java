/*
 * Robolectric tests that drive the check deposit workbook's single and split pages the way a user
 * does and then check both the screens and what the stub recorded. Each test signs in again with
 * start(false). Each photo is answered with a JPEG whose comment text is what the stub's check
 * reader reads, so that text sets the check number and amount the app sees. Results are read from
 * MoneyMovementHandlers.depositsOf, a list per account whose last entry is the newest deposit, and
 * from AccountsHandlers.ALERTS. Each flow runs in the order photos, account, amount, review,
 * submit, and the helpers at the end of the class repeat those steps.
 */
package com.solteto.nxcheckdeposit;

import static com.solteto.nxcheckdeposit.CheckDepositSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.checkdeposit.bridge.AccountSearchFragment;
import app.checkdeposit.bridge.CheckDepositConfirmationFragment;
import app.checkdeposit.bridge.CheckDepositFragment;
import app.checkdeposit.bridge.ReasonCodeFragment;
import app.checkdeposit.bridge.ReviewConfirmationFragment;
import app.checkdeposit.bridge.SplitCheckDepositFragment;
import app.checkdeposit.bridge.SplitCheckFragment;
import app.checkdeposit.bridge.SplitCheckReviewFragment;
import app.model.AccountItem;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxcheckdeposit.views.CheckDepositWorkbookView;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.AccountsHandlers;
import stub.MoneyMovementHandlers;
import stub.StubServer;

/** Single and split check deposits (the workbook's two tabs) against the stub. */
@RunWith(RobolectricTestRunner.class)
public class CheckDepositTest {

    /**
     * start() calls StubServer.start in every test, but the server is stopped only once, after the
     * last test of the class.
     */
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void singleDepositFindsTheAccountReviewsDepositsAndConfirms() throws Exception {
        MainActivity activity = start(false);
        // For "CheckDepositScreen", the frame1 page that open returns is the workbook, which holds
        // both tabs.
        CheckDepositWorkbookView workbook = (CheckDepositWorkbookView) open(activity, "CheckDepositScreen");
        CheckDepositFragment page = workbook.singleDepositPage;
        assertNotNull(page.getView());
        // Side 1 is the front and side 2 the back. The reader takes check number 1042 from this
        // text, and it comes back later as dataHolder.checkNumber and as the deposit's
        // CHECK_NUMBER, though nothing is typed for it.
        takePhoto(activity, page.frontImage, 1, "CHECK=1042;AMOUNT=125.50;ABA=011000015;ACCOUNT=4455667788");
        // With null the back is a plain JPEG with nothing for the reader.
        takePhoto(activity, page.backImage, 2, null);
        assertNotNull(page.dataHolder.frontImageBytes);
        // The photo shows as the side's thumbnail.
        BitmapDrawable thumbnail = (BitmapDrawable) page.dataHolder.frontDrawable;
        // The == check requires the very drawable held in dataHolder to be the one set on the
        // front ImageView, not just an equal one.
        assertTrue(page.frontImage.getDrawable() == thumbnail && thumbnail.getBitmap().getWidth() > 0);

        page.accountText.performClick();
        idle(200);
        // The account chooser is a fragment added under the "checkDeposit" tag on the page's
        // fragment manager.
        AccountSearchFragment search = (AccountSearchFragment) page.getFragmentManager().findFragmentByTag("checkDeposit");
        // Enter on the empty field first: typing after it still searches.
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.searchInput.setText("baker");
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = search.listView;
        // position returns -1 until the search answers with a row for the account, so this waits
        // for the search. The row is looked up again on the next line because the lambda keeps
        // nothing.
        assertTrue(waitFor(() -> position(list, "4AB100011") >= 0));
        int found = position(list, "4AB100011");
        // The row index serves as both the position and the id. No row view is passed.
        list.performItemClick(null, found, found);
        assertTrue(waitFor(() -> "4AB100011".equals(page.accountNumber)));
        assertEquals("Thomas Baker (4AB100011)", page.accountText.getText().toString());
        // Choosing a deposit account fills the reason with "Check Deposit" without the reason
        // field being touched.
        assertEquals("Check Deposit", page.reasonText.getText().toString());

        page.amountText.setText("125.50");
        page.reviewButton.performClick();
        // The result of waitFor is ignored here. If the review never appears, review is null and
        // its first use below fails.
        waitFor(() -> page.getFragmentManager().findFragmentByTag("reviewScreen") != null);
        ReviewConfirmationFragment review = (ReviewConfirmationFragment) page.getFragmentManager().findFragmentByTag("reviewScreen");
        idle(200);
        assertEquals("$125.50", review.amountText.getText().toString());
        assertEquals("Check Deposit", review.reasonText.getText().toString());
        assertEquals("1042", page.dataHolder.checkNumber);

        review.submitButton.performClick();
        // getText returns a CharSequence, so contentEquals is used rather than equals.
        waitFor(() -> "Confirmation".contentEquals(review.reviewLabel.getText()));
        assertEquals("Confirmation", review.reviewLabel.getText().toString());
        assertEquals(page.dataHolder.enterpriseId, review.transactionIdText.getText().toString());
        assertTrue(texts(review.getView()), texts(review.getView()).contains("held for 5 business days"));
        // The last entry is the deposit just made. Its REASON "CSR" is the code sent for the
        // "Check Deposit" label shown.
        List<Map<String, String>> made = MoneyMovementHandlers.depositsOf("4AB100011");
        assertEquals("125.50", made.get(made.size() - 1).get("AMOUNT"));
        assertEquals("1042", made.get(made.size() - 1).get("CHECK_NUMBER"));
        assertEquals("CSR", made.get(made.size() - 1).get("REASON"));
        // The deposit also leaves an alert subscription for the user under "chkDpst", and the stub
        // stores its STATUS.
        waitFor(() -> AccountsHandlers.ALERTS.containsKey(USER + "/chkDpst"));
        assertEquals("S", AccountsHandlers.ALERTS.get(USER + "/chkDpst").get("STATUS"));
        // The "Verifying..." progress of the deposit and the subscription is gone.
        assertTrue(dialogTexts(), waitFor(() -> !dialogTexts().contains("Verifying...")));
    }

    @Test
    public void reviewFollowsWhatTheCheckReaderReadsAndRefusesIncompleteDeposits() throws Exception {
        MainActivity activity = start(false);
        CheckDepositFragment page = ((CheckDepositWorkbookView) open(activity, "CheckDepositScreen")).singleDepositPage;

        // With nothing filled in, the refusal is a message in the window, not a dialog.
        page.reviewButton.performClick();
        idle(200);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Please make sure all fields are properly filled"));
        chooseAccount(page, "4AB100029");
        // "0.00" gets past the filled-fields check and is then refused by the greater-than-zero
        // rule.
        page.amountText.setText("0.00");
        page.reviewButton.performClick();
        idle(200);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Amount value should be greater than zero."));

        // No photos: the stub refuses the review.
        page.amountText.setText("80.00");
        // The reason is set straight on the field rather than through the reason code list.
        page.reasonText.setText("Current Year Contribution");
        page.reviewButton.performClick();
        waitFor(() -> dialogTexts().contains("Both sides of the check"));
        assertTrue(dialogTexts(), dialogTexts().contains("Both sides of the check must be photographed."));
        // The negative button only closes the alert and leaves the page as it was.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The amount written on the check differs: Continue keeps the amount entered.
        takePhoto(activity, page.frontImage, 1, "CHECK=5001;AMOUNT=85.00;ABA=021000021;ACCOUNT=123454321");
        takePhoto(activity, page.backImage, 2, null);
        page.reviewButton.performClick();
        // The reader finds 85.00 on the check against 80.00 entered. The positive button,
        // Continue, keeps 80.00 both on the review and in dataHolder.amount.
        waitFor(() -> dialogTexts().contains("does not match"));
        assertTrue(dialogTexts(), dialogTexts().contains("The amount you entered ($80.00) does not match the amount on the check ($85.00)."));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ReviewConfirmationFragment review = waitForReview(page);
        assertEquals("$80.00", review.amountText.getText().toString());
        assertEquals("80.00", page.dataHolder.amount);
        // The review is dismissed so that the next waitForReview finds the new review under the
        // same tag, not this one.
        review.dismiss();

        // No check number can be read: the one entered goes with the deposit.
        takePhoto(activity, page.frontImage, 1, "AMOUNT=80.00");
        page.reviewButton.performClick();
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("unable to read the check number")));
        AlertDialog prompt = latestAlert();
        ((TextView) prompt.findViewById(R.id.editTextDialogUserInput)).setText("5002");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        review = waitForReview(page);
        assertEquals("5002", review.checkNumberText.getText().toString());
        review.submitButton.performClick();
        // review is reassigned above, so the lambda needs this effectively final copy.
        ReviewConfirmationFragment confirming = review;
        assertTrue(waitFor(() -> "Confirmation".contentEquals(confirming.reviewLabel.getText())));
        List<Map<String, String>> made = MoneyMovementHandlers.depositsOf("4AB100029");
        assertEquals("5002", made.get(made.size() - 1).get("CHECK_NUMBER"));
        // This account's hold is 7 business days, against 5 for the account in the first test.
        assertTrue(texts(review.getView()).contains("held for 7 business days"));
    }

    @Test
    public void theAccountArrowOpensTheChooserToo() throws Exception {
        MainActivity activity = start(false);
        CheckDepositFragment page = ((CheckDepositWorkbookView) open(activity, "CheckDepositScreen")).singleDepositPage;
        // The arrow opens the same "checkDeposit" chooser as the account text. Its recents are
        // listed without a search, so no wait is needed before the row is looked up.
        page.chooseAccountArrow.performClick();
        idle(200);
        ListView recents = ((AccountSearchFragment) page.getFragmentManager().findFragmentByTag("checkDeposit")).listView;
        int baker = position(recents, "4AB100011");
        recents.performItemClick(null, baker, baker);
        assertTrue(waitFor(() -> "4AB100011".equals(page.accountNumber)));
        assertEquals("Thomas Baker (4AB100011)", page.accountText.getText().toString());
    }

    @Test
    public void aRecentAccountOfTheBookShowsItsOwnerAndIsRefusedAtReview() throws Exception {
        MainActivity activity = start(false);
        CheckDepositFragment page = ((CheckDepositWorkbookView) open(activity, "CheckDepositScreen")).singleDepositPage;
        page.accountText.performClick();
        idle(200);
        ListView recents = ((AccountSearchFragment) page.getFragmentManager().findFragmentByTag("checkDeposit")).listView;
        // jsmith's recents: PARK E and BROWN T of the book, and BAKER T, a deposit account
        assertTrue(position(recents, "4AB100011") >= 0);
        // The book's account can be chosen from the recents. The refusal comes only at review.
        int park = position(recents, "4AB100017");
        recents.performItemClick(null, park, park);
        assertTrue(waitFor(() -> "4AB100017".equals(page.accountNumber)));
        assertEquals("Ellen Park (4AB100017)", page.accountText.getText().toString());
        takePhoto(activity, page.frontImage, 1, "CHECK=1043;AMOUNT=40.00");
        takePhoto(activity, page.backImage, 2, null);
        page.amountText.setText("40.00");
        page.reviewButton.performClick();
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("Account 4AB100017 is not available for deposits.")));
    }

    @Test
    public void depositRulesStopDuplicatesAndViolationsUntilAllowed() throws Exception {
        MainActivity activity = start(false);
        CheckDepositFragment page = ((CheckDepositWorkbookView) open(activity, "CheckDepositScreen")).singleDepositPage;
        // All three reviews below use this one account, so its deposit count shows which submits
        // went through.
        chooseAccount(page, "4AB100037");

        // Over the approval limit: the violation is acknowledged and the deposit sent again.
        ReviewConfirmationFragment review = review(activity, page, "12000.00", "CHECK=6001;AMOUNT=12000.00");
        review.submitButton.performClick();
        // violationFragment appears on the review after submit, and the idle lets its view fill
        // with the violation text.
        waitFor(() -> review.violationFragment != null && review.violationFragment.getView() != null);
        idle(300);
        String violations = texts(review.violationFragment.getView());
        assertTrue(violations, violations.contains("RCD100") && violations.contains("need the approval of a principal"));
        // Acknowledging sends the deposit again, and this time it reaches the confirmation.
        review.violationFragment.ackButton.performClick();
        waitFor(() -> "Confirmation".contentEquals(review.reviewLabel.getText()));
        assertEquals("Confirmation", review.reviewLabel.getText().toString());
        review.dismiss();

        // The same check again: a duplicate, deposited only after Continue.
        ReviewConfirmationFragment again = review(activity, page, "12000.00", "CHECK=6001;AMOUNT=12000.00");
        // The count is taken after the acknowledged deposit, so it must not change for the rest of
        // this test.
        int before = MoneyMovementHandlers.depositsOf("4AB100037").size();
        again.submitButton.performClick();
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("was deposited on")));
        // The negative button drops the duplicate, so no deposit is added.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(before, MoneyMovementHandlers.depositsOf("4AB100037").size());
        again.dismiss();

        // Over the mobile limit: a severe violation offers no acknowledgement.
        ReviewConfirmationFragment severe = review(activity, page, "60000.00", "CHECK=6002;AMOUNT=60000.00");
        severe.submitButton.performClick();
        waitFor(() -> severe.violationFragment != null && severe.violationFragment.getView() != null);
        idle(300);
        // With the button row gone there is no ack button, and the deposit cannot be sent.
        assertEquals(View.GONE, severe.violationFragment.buttonLayout.getVisibility());
        assertTrue(texts(severe.violationFragment.getView()).contains("RCD200"));
        assertEquals(before, MoneyMovementHandlers.depositsOf("4AB100037").size());
    }

    @Test
    public void splitDepositSpreadsOneCheckOverAccountsOfOneFirm() throws Exception {
        MainActivity activity = start(false);
        CheckDepositWorkbookView workbook = (CheckDepositWorkbookView) open(activity, "CheckDepositScreen");
        // Item 1 of the pager is the split tab, where item 0 is the single deposit page.
        workbook.pager.setCurrentItem(1);
        SplitCheckFragment split = workbook.splitDepositPage;
        takePhoto(activity, split.frontImage, 1, "CHECK=7001;AMOUNT=300.00;ABA=011000015;ACCOUNT=998877665");
        takePhoto(activity, split.backImage, 2, null);

        split.splitCountView.performClick();
        // The count dialog is an androidx AlertDialog, which latestAlert would not return, so it
        // is taken from latestDialog.
        androidx.appcompat.app.AlertDialog count = (androidx.appcompat.app.AlertDialog) latestDialog();
        // The radio button is checked before the positive tap, and the tap sets splitCount to 3.
        split.entryGroup.check(R.id.rd_3);
        count.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(3, split.splitCount);
        split.continueButton.performClick();
        idle(200);
        // One entry fragment serves every split. Each Continue saves the current split and moves
        // on to the next.
        SplitCheckDepositFragment entry = split.splitTask;

        chooseSplitAccount(entry, "4AB100011");
        entry.amountText.setText("100.00");
        entry.continueButton.performClick();
        // After the first split is saved the label counts from 1, so it reads "Split 2 of 3".
        assertEquals("Split 2 of 3", entry.splitLabel.getText().toString());
        chooseSplitAccount(entry, "4AB100037");
        entry.amountText.setText("150.00");
        entry.continueButton.performClick();
        // On the third and last split the button reads CONTINUE.
        assertEquals("CONTINUE", entry.continueButton.getText().toString());

        // A bank custody account is refused for the third split.
        chooseSplitAccount(entry, "4AB100052");
        assertTrue(dialogTexts(), dialogTexts().contains("not available for Bank Custody accounts"));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // A refused account leaves the account field empty so that another can be chosen.
        assertEquals("", entry.accountText.getText().toString());
        // A retirement account takes its reason from the reason codes of the account.
        chooseSplitAccount(entry, "4AB100029");
        entry.reasonText.performClick();
        waitFor(() -> entry.getFragmentManager().findFragmentByTag("reasoncode") != null);
        idle(200);
        ReasonCodeFragment reasons = (ReasonCodeFragment) entry.getFragmentManager().findFragmentByTag("reasoncode");
        // The account has four reason codes. Row 2 is "Rollover Contribution", which the deposit
        // sends as "ROL".
        assertEquals(4, reasons.lv.getAdapter().getCount());
        reasons.lv.performItemClick(null, 2, 2);
        assertEquals("Rollover Contribution", entry.reasonText.getText().toString());
        entry.amountText.setText("50.00");
        entry.continueButton.performClick();
        // resultListener is the split review that opens after the last split.
        waitFor(() -> split.resultListener != null && split.resultListener.getView() != null);
        SplitCheckReviewFragment review = split.resultListener;
        idle(200);
        // One row per split: 100.00 + 150.00 + 50.00 = 300.00, the amount read from the check.
        assertEquals(3, review.splitList.getAdapter().getCount());

        // The first tap does not deposit. It ends with the button reading SUBMIT and check number
        // 7001, read from the photo, filled in. The second tap sends the splits.
        review.submitButton.performClick();
        assertTrue(waitFor(() -> "SUBMIT".contentEquals(review.submitButton.getText())));
        assertEquals("7001", review.check.checkNumber);
        review.submitButton.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SplitCheckConfirmationFragment") != null);
        idle(200);
        CheckDepositConfirmationFragment confirmation =
                (CheckDepositConfirmationFragment) activity.getSupportFragmentManager().findFragmentByTag("SplitCheckConfirmationFragment");
        assertEquals(3, confirmation.checkList.getAdapter().getCount());
        assertTrue(texts(confirmation.getView()), texts(confirmation.getView()).contains("held for 7 business days"));
        Map<String, String> rollover = last(MoneyMovementHandlers.depositsOf("4AB100029"));
        assertEquals("50.00", rollover.get("AMOUNT"));
        assertEquals("ROL", rollover.get("REASON"));
        // The confirmation shows the rollover deposit's ENTERPRISE_ID. All splits of the check
        // share one TRANSACTION_ID.
        assertEquals(rollover.get("ENTERPRISE_ID"), confirmation.transactionIdText.getText().toString());
        assertEquals(rollover.get("TRANSACTION_ID"), last(MoneyMovementHandlers.depositsOf("4AB100011")).get("TRANSACTION_ID"));
        assertEquals("150.00", last(MoneyMovementHandlers.depositsOf("4AB100037")).get("AMOUNT"));
        // MAKE ANOTHER DEPOSIT closes the confirmation over the reset split form.
        confirmation.makeAnotherDepositButton.performClick();
        idle(200);
        // The confirmation fragment is removed from the activity's fragment manager.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SplitCheckConfirmationFragment") == null);
    }

    @Test
    public void anAcknowledgedSplitViolationSendsTheEnteredTotal() throws Exception {
        MainActivity activity = start(false);
        CheckDepositWorkbookView workbook = (CheckDepositWorkbookView) open(activity, "CheckDepositScreen");
        workbook.pager.setCurrentItem(1);
        SplitCheckFragment split = workbook.splitDepositPage;
        takePhoto(activity, split.frontImage, 1, "CHECK=7002;AMOUNT=12500.00");
        takePhoto(activity, split.backImage, 2, null);
        // No count is chosen here. The review opens after two splits.
        split.continueButton.performClick();
        idle(200);
        SplitCheckDepositFragment entry = split.splitTask;
        chooseSplitAccount(entry, "4AB100011");
        // The two splits total 12000.00, against the 12500.00 on the check, which is over the
        // approval limit as in the single deposit test.
        entry.amountText.setText("6000.00");
        entry.continueButton.performClick();
        chooseSplitAccount(entry, "4AB100037");
        entry.amountText.setText("6000.00");
        entry.continueButton.performClick();
        waitFor(() -> split.resultListener != null && split.resultListener.getView() != null);
        SplitCheckReviewFragment review = split.resultListener;
        idle(200);
        // The reader reads another amount; Continue keeps the entered total of $12,000.00.
        review.submitButton.performClick();
        assertTrue(dialogTexts(), waitFor(() -> dialogTexts().contains("does not match the amount on the check")));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Submit is tapped again once the mismatch prompt is closed, and this tap brings up the
        // violation.
        review.submitButton.performClick();
        waitFor(() -> review.violationFragment != null && review.violationFragment.getView() != null);
        idle(300);
        int before = MoneyMovementHandlers.depositsOf("4AB100011").size();
        review.violationFragment.ackButton.performClick();
        assertTrue(dialogTexts(), waitFor(() -> MoneyMovementHandlers.depositsOf("4AB100011").size() > before));
        // CHECK_AMOUNT is the entered total of 6000.00 + 6000.00, not the 12500.00 read from the
        // check.
        assertEquals("12000.00", last(MoneyMovementHandlers.depositsOf("4AB100011")).get("CHECK_AMOUNT"));
    }

    /** Chooses the current split's account as the search dialog does for a full account number. */
    private static void chooseSplitAccount(SplitCheckDepositFragment entry, String account) throws Exception {
        // The Enter key runs the search. A full account number picks that account without a row
        // tap.
        entry.accountText.performClick();
        idle(200);
        AccountSearchFragment search = (AccountSearchFragment) entry.getFragmentManager().findFragmentByTag("checkDeposit");
        search.searchInput.setText(account);
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The wait's result is ignored, and the assertion below is what reports an account that
        // was not picked.
        waitFor(() -> account.equals(entry.accountNumber));
        assertEquals(account, entry.accountNumber);
    }

    /** The row of the search list that shows the account (the recents show until the search answers), or -1. */
    private static int position(ListView list, String account) {
        int found = -1;
        // A missing adapter ends the loop at once, so the result is -1. Every item is cast to
        // AccountItem.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // The loop does not stop at a match, so the last matching row wins. For rows A, B, A
            // and account A the result is 2.
            found = account.equals(((AccountItem) list.getAdapter().getItem(i)).accountID) ? i : found;
        }
        return found;
    }

    private static Map<String, String> last(List<Map<String, String>> list) {
        // An empty list throws IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }

    /** Chooses an account as the search dialog does for a full account number entered. */
    private static void chooseAccount(CheckDepositFragment page, String account) throws Exception {
        // Same steps as chooseSplitAccount, but on the single deposit page.
        page.accountText.performClick();
        idle(200);
        AccountSearchFragment search = (AccountSearchFragment) page.getFragmentManager().findFragmentByTag("checkDeposit");
        search.searchInput.setText(account);
        search.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> account.equals(page.accountNumber));
        assertEquals(account, page.accountNumber);
    }

    /** Photos of a check with what is written on it, the amount entered, and the review opened. */
    private static ReviewConfirmationFragment review(MainActivity activity, CheckDepositFragment page, String amount, String written) throws Exception {
        takePhoto(activity, page.frontImage, 1, written);
        // The back photo is always plain, so only the front text reaches the reader.
        takePhoto(activity, page.backImage, 2, null);
        page.amountText.setText(amount);
        page.reviewButton.performClick();
        return waitForReview(page);
    }

    private static ReviewConfirmationFragment waitForReview(CheckDepositFragment page) throws Exception {
        // The wait's result is ignored. If no review appears, this returns null.
        waitFor(() -> page.getFragmentManager().findFragmentByTag("reviewScreen") != null);
        idle(200);
        return (ReviewConfirmationFragment) page.getFragmentManager().findFragmentByTag("reviewScreen");
    }

    private static AlertDialog latestAlert() {
        // ShadowAlertDialog keeps framework AlertDialogs. The androidx count dialog of the split
        // tab is read with latestDialog instead.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }
}
