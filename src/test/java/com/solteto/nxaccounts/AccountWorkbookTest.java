package com.solteto.nxaccounts;

import static com.solteto.nxaccounts.AccountSession.find;
import static com.solteto.nxaccounts.AccountSession.loggedIn;
import static com.solteto.nxaccounts.AccountSession.open;
import static com.solteto.nxaccounts.AccountSession.texts;
import static com.solteto.nxaccounts.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.account.AccountSummaryFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** The phone account workbook (AccountsScreen) against the stub. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class})
public class AccountWorkbookTest {

    @Before
    public void startStub() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void summaryShowsTheLastAccountsProfileAndMapsItsAddress() {
        MainActivity activity = loggedIn("4AB100017");
        open(activity, "AccountsScreen");
        AccountWorkBookView workbook = find(activity, AccountWorkBookView.class);
        AccountSummaryFragment summary = find(activity, AccountSummaryFragment.class);
        assertTrue(waitFor(() -> summary.getView() != null && texts(summary.getView()).contains("Ellen Park")));
        String shown = texts(summary.getView());
        assertTrue(shown, shown.contains("12 Hudson St") && shown.contains("212-555-0101"));
        assertEquals("(4AB100017)", ((android.widget.TextView) workbook.getView().findViewById(app.workbook.ViewIds.accountNumber)).getText().toString());

        summary.getView().findViewById(R.id.id_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().contains("maps.google.com") && map.getDataString().contains("Hudson"));
    }
}
