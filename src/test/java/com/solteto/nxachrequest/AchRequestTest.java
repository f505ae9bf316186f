/*
 * Exercises ACH withdrawals against the stub server. Each test logs in with start, then the
 * package-visible helpers chain in order: instructions opens ACHRequestScreen and waits for rows
 * or a dialog, form picks row 0, continues and waits for balances, and submit types an amount and
 * clicks Submit. What the app sent is read back from CheckRequestHandlers. The stub keeps its
 * records across tests, so counts are taken before a submit and compared afterwards. Refusals and
 * validation errors show up as dialogs, read through dialogTexts.
 */
package com.solteto.nxachrequest;

import static com.solteto.nxcheckrequest.MoneyRequestSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ach.request.ui.AccountFragment;
import ach.request.ui.AchConfirmFragment;
import ach.request.ui.AchFragment;
import ach.request.ui.AchRequestFragment;

import app.util.BundleUtils;

import com.solteto.netx360.MainActivity;
import com.solteto.nxachrequest.views.Tab_ACHRequestWorkBookView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.CheckRequestHandlers;
import stub.StubServer;

/** ACH withdrawals (ACHRequestScreen) against the stub. */
@RunWith(RobolectricTestRunner.class)
public class AchRequestTest {

    /**
     * Stops the stub once, after the whole class.
     */
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /** The bank instructions of the last accessed account, once listed (or a dialog shows). */
    static AchRequestFragment instructions(MainActivity activity) throws Exception {
        open(activity, "ACHRequestScreen");
        AchRequestFragment list = await(activity, AchRequestFragment.class);
        // The wait ends on either rows or a dialog, and its result is not asserted, because the
        // refusal tests expect a dialog and no rows.
        waitFor(() -> (list.rows != null && !list.rows.isEmpty()) || !dialogTexts().isEmpty());
        // Gives pending work time to settle after the first row or dialog appears, so callers see
        // the finished list.
        idle(300);
        return list;
    }

    /** Picks the first instruction, continues and waits for the form's balances. */
    static AchFragment form(MainActivity activity, AchRequestFragment list) throws Exception {
        // Selects row 0 through the list's controller; Continue on AccountFragment then leads to
        // AchFragment.
        list.listController.onRowClicked(0);
        find(activity.getSupportFragmentManager(), AccountFragment.class).getView()
                .findViewById(app.resources.ResourceIds.continue_button).performClick();
        AchFragment form = await(activity, AchFragment.class);
        // The form is ready once the server response is stored and funds available shows text,
        // which funds reads later.
        assertTrue(waitFor(() -> form.response != null && form.fundsAvailableView.getText().length() > 0));
        return form;
    }

    /**
     * Focus is given to the amount field before the text is set, so the form's focus handler runs
     * first; idle(200) lets validation dialogs or the request start before the caller checks.
     */
    static void submit(AchFragment form, String amount) throws Exception {
        form.onFocusChange(form.amountField, true);
        form.amountField.setText(amount);
        form.submitButton.performClick();
        idle(200);
    }

    /**
     * Parses the displayed funds once BundleUtils.cleanAmount has reduced the text to a number
     * string; the override test adds 100 to this value.
     */
    static double funds(AchFragment form) {
        return Double.parseDouble(BundleUtils.cleanAmount(form.fundsAvailableView.getText().toString()));
    }

    @Test
    public void withdrawalToABankInstructionIsSentAndConfirmed() throws Exception {
        MainActivity activity = start("4AB100011", "BAKER T");
        AchRequestFragment list = instructions(activity);
        // The list label joins the instruction's number and bank name.
        assertEquals("1 - First National Checking", list.rows.get(0).get("Html Selected Label"));
        AchFragment form = form(activity, list);
        assertTrue(texts(form.getView()), texts(form.getView()).contains("First National Bank"));
        // Takes the newest blackbox the stub received: its text after the first four characters is
        // Base64 and must decode to something containing the device model.
        String blackbox = CheckRequestHandlers.BLACKBOXES.get(CheckRequestHandlers.BLACKBOXES.size() - 1);
        assertTrue(new String(Base64.getDecoder().decode(blackbox.substring(4)), StandardCharsets.UTF_8).contains(android.os.Build.MODEL));

        // After a 300 withdrawal the confirmation page opens, and the stub's last request for the
        // account carries AMOUNT as 300.00, with two decimals.
        submit(form, "300");
        waitFor(() -> form.confirmFragment != null && form.confirmFragment.getView() != null);
        idle(200);
        List<Map<String, String>> made = CheckRequestHandlers.requestsOf("4AB100011");
        Map<String, String> last = made.get(made.size() - 1);
        assertEquals("300.00", last.get("AMOUNT"));
        String confirmed = texts(form.confirmFragment.getView());
        // The confirmation must show the enterprise ID the stub assigned, in the form (ID#: ...),
        // and the address 12 ELM ST.
        assertTrue(confirmed, confirmed.contains("(ID#: " + last.get("ENTERPRISE_ID") + ")") && confirmed.contains("12 ELM ST"));
    }

    @Test
    public void overTheFundsNeedsAnOverrideAndTheReleaseDateIsChecked() throws Exception {
        MainActivity activity = start("4AB100011", "BAKER T");
        AchFragment form = form(activity, instructions(activity));
        // An empty amount is refused before any date check happens.
        submit(form, "");
        assertTrue(dialogTexts(), dialogTexts().contains("Please Enter Amount"));
        Calendar date = Calendar.getInstance();
        // A date 45 days ahead is past the 30-day release limit.
        date.add(Calendar.DATE, 45);
        form.dateSetListener.onDateTimeSet(date.getTime());
        submit(form, "10");
        assertTrue(dialogTexts().contains("Release Date may not exceed 30 days"));
        date = Calendar.getInstance();
        // Moves at least one day forward until it reaches a Saturday, so the date is in the future
        // and within 30 days; started on a Saturday, it lands 7 days ahead.
        do {
            date.add(Calendar.DATE, 1);
        } while (date.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        form.dateSetListener.onDateTimeSet(date.getTime());
        submit(form, "10");
        // This error arrives asynchronously, unlike the two before it, so the test waits for it.
        waitFor(() -> dialogTexts().contains("not a valid business day"));
        assertTrue(dialogTexts(), dialogTexts().contains("Release date is not a valid business day."));

        // resetForm clears the bad date; the request count taken here is the index the next
        // request will have.
        form.resetForm();
        int before = CheckRequestHandlers.requestsOf("4AB100011").size();
        // Asking for 100 more than the displayed funds brings up the violation page, which must
        // show rule AC100.
        submit(form, String.valueOf(funds(form) + 100));
        waitFor(() -> form.violationFragment != null && form.violationFragment.getView() != null);
        idle(300);
        assertTrue(texts(form.violationFragment.getView()).contains("AC100"));
        form.violationFragment.commentsField.setText("Client confirmed by phone");
        // Acknowledging with a comment sends the request; the stub stores the comment as
        // RULE_OVERIDE_TEXT on the request at index before.
        form.violationFragment.ackButton.performClick();
        assertTrue(waitFor(() -> form.confirmFragment != null && form.confirmFragment.getView() != null));
        assertEquals("Client confirmed by phone", CheckRequestHandlers.requestsOf("4AB100011").get(before).get("RULE_OVERIDE_TEXT"));
    }

    @Test
    public void anAmountThatIsNotANumberIsAskedForAgain() throws Exception {
        MainActivity activity = start("4AB100011", "BAKER T");
        AchFragment form = form(activity, instructions(activity));
        int before = CheckRequestHandlers.requestsOf("4AB100011").size();
        // A lone dot is not a number: the same Please Enter Amount prompt appears and the stub
        // records no new request.
        submit(form, ".");
        assertTrue(dialogTexts(), dialogTexts().contains("Please Enter Amount"));
        assertEquals(before, CheckRequestHandlers.requestsOf("4AB100011").size());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void theTabletWorkbookListsTheInstructionsAndStartsTheForm() throws Exception {
        MainActivity activity = start("4AB100011", "BAKER T");
        AchRequestFragment list = instructions(activity);
        // On the tablet layout the instruction list sits inside Tab_ACHRequestWorkBookView.
        assertTrue(find(activity.getSupportFragmentManager(), Tab_ACHRequestWorkBookView.class) != null);
        assertEquals("2 - Prairie Savings", list.rows.get(1).get("Html Selected Label"));
        AchFragment form = form(activity, list);
        assertTrue(texts(form.getView()), texts(form.getView()).contains("First National Bank"));
    }

    @Test
    public void retirementClosedUnentitledAndBareAccountsAreTurnedAway() throws Exception {
        // Each stub account gives a different refusal: retirement, closed, not entitled, and no
        // bank instructions on file.
        instructions(start("4AB100029", "BAKER T IRA"));
        assertTrue(dialogTexts(), dialogTexts().contains("ACH Request not available for Retirement accounts."));
        instructions(start("4AB100041", "CHEN L"));
        assertTrue(dialogTexts(), dialogTexts().contains("Account 4AB100041 is closed."));
        AchRequestFragment unentitled = instructions(start("4AB100060", "EVANS K"));
        // The entitlement message can come after the list, so the test waits for it and then
        // checks that no rows were listed.
        waitFor(() -> dialogTexts().contains("User not entitled"));
        assertTrue(dialogTexts(), dialogTexts().contains("User not entitled to initiate retail ACH request"));
        assertTrue(unentitled.rows.isEmpty());
        instructions(start("4AB100037", "BAKER M"));
        assertTrue(dialogTexts(), dialogTexts().contains("No bank instructions are on file for account 4AB100037."));
    }
}
