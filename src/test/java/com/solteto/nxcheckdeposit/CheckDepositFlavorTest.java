/*
 * Runs the check-deposit paths that depend on BaseApp.appName: each test sets the name to
 * NetXInvestor, and it is set back to NetX360 after each one. The keep-alive test fakes
 * ActivityManager's process list to mark the app as background or foreground. It then pauses and
 * resumes the activity through controller and counts the keep-alives the stub receives. The picker
 * test opens the account picker from the deposit page and picks accounts by list position.
 */
package com.solteto.nxcheckdeposit;

import static com.solteto.nxcheckdeposit.CheckDepositSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.ListView;

import app.checkdeposit.bridge.AccountPickerFragment;
import app.checkdeposit.bridge.CheckDepositFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.nxcore.BaseApp;
import com.solteto.nxcheckdeposit.views.CheckDepositWorkbookView;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.MoneyMovementHandlers;
import stub.StubServer;

/**
 * The parts of check deposit the code keeps for app names other than "NetX360" (BaseApp.appName):
 * the keep-alive on return from the background and the account picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckDepositFlavorTest {

    /**
     * Restores the name after every test, so later tests see NetX360 behaviour.
     */
    @After
    public void netx360() {
        ((BaseApp) RuntimeEnvironment.getApplication()).appName = "NetX360";
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void returningFromTheBackgroundKeepsTheSessionAliveOrReportsItLost() throws Exception {
        ((BaseApp) RuntimeEnvironment.getApplication()).appName = "NetXInvestor";
        MainActivity activity = start(false);
        open(activity, "CheckDepositScreen");
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Back from the background: the app's process is not in the foreground while it pauses.
        shadowOf(manager).setProcesses(List.of(process(activity, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)));
        // Keep-alives from earlier tests stay in the list, so this index marks where this test's
        // keep-alives begin.
        int sent = MoneyMovementHandlers.KEEP_ALIVES.size();

        controller.pause().resume();
        assertTrue(waitFor(() -> MoneyMovementHandlers.KEEP_ALIVES.size() > sent));
        // The first keep-alive carries the logged-in USER.
        assertEquals(USER, MoneyMovementHandlers.KEEP_ALIVES.get(sent));

        // With the session removed from the stub, the next keep-alive arrives with a null user and
        // an exception is logged from handleMessage().
        StubServer.SESSIONS.remove(session);
        controller.pause().resume();
        assertTrue(waitFor(() -> MoneyMovementHandlers.KEEP_ALIVES.size() > sent + 1));
        assertEquals(null, MoneyMovementHandlers.KEEP_ALIVES.get(sent + 1));
        waitFor(() -> lostSessionLogged());
        assertTrue(lostSessionLogged());

        // In the foreground no keep-alive goes out.
        shadowOf(manager).setProcesses(List.of(process(activity, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        controller.pause().resume();
        idle(500);
        // Only the two earlier keep-alives are present: resuming in the foreground sends none,
        // which is checked after idle(500).
        assertEquals(sent + 2, MoneyMovementHandlers.KEEP_ALIVES.size());
    }

    @Test
    public void thePickerListsTheAdvisorsAccountsAndRefusesAClosedOne() throws Exception {
        ((BaseApp) RuntimeEnvironment.getApplication()).appName = "NetXInvestor";
        MainActivity activity = start(false);
        CheckDepositFragment page = ((CheckDepositWorkbookView) open(activity, "CheckDepositScreen")).singleDepositPage;
        // Tapping the account text opens AccountPickerFragment under the tag checkDeposit; its
        // adapter fills later, hence the wait.
        page.accountText.performClick();
        idle(200);
        AccountPickerFragment picker = (AccountPickerFragment) page.getFragmentManager().findFragmentByTag("checkDeposit");
        waitFor(() -> picker.listView.getAdapter() != null);
        ListView list = picker.listView;
        // The stub gives six accounts.
        assertEquals(6, list.getAdapter().getCount());

        // Position 2 is account 4AB100037; picking it sets the account number and changes the
        // reason text to Check Deposit.
        list.performItemClick(null, 2, 2);
        assertEquals("4AB100037", page.accountNumber);
        assertEquals("Check Deposit", page.reasonText.getText().toString());

        page.accountText.performClick();
        idle(200);
        AccountPickerFragment again = (AccountPickerFragment) page.getFragmentManager().findFragmentByTag("checkDeposit");
        assertTrue(waitFor(() -> again.listView.getAdapter() != null));
        // Position 3 is the closed account 4AB100041, which is refused with a dialog.
        again.listView.performItemClick(null, 3, 3);
        idle(100);
        assertTrue(dialogTexts(), dialogTexts().contains("Account 4AB100041 is closed."));
    }

    /**
     * Scans every captured log line for a tag ending in handleMessage() with a message starting
     * with EXCEPTION.
     */
    private static boolean lostSessionLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.endsWith("handleMessage()") && item.msg.startsWith("EXCEPTION")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a process entry for this app's package with the given importance, for the shadow
     * ActivityManager to report.
     */
    private static ActivityManager.RunningAppProcessInfo process(Context context, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.importance = importance;
        info.pkgList = new String[] {context.getPackageName()};
        return info;
    }
}
