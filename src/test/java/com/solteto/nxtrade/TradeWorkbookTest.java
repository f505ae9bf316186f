package com.solteto.nxtrade;

import static com.solteto.nxtrade.TradeSession.*;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.solteto.netx360.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The trade workbook (phone): its tabs from the entitlements and the equity ticket it opens on. */
@RunWith(RobolectricTestRunner.class)
public class TradeWorkbookTest {

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void tradeScreenShowsTheEntitledTicketsAndTheAccountsFunds() throws Exception {
        MainActivity activity = start(ACCOUNT);
        Fragment workbook = openTrade(activity, null);
        assertTrue(String.valueOf(workbook), workbook instanceof Trade_WorkBookView);
        waitFor(() -> texts(workbook.getView()).contains("$25,000.00"));
        String screen = texts(workbook.getView());
        System.out.println("SCREEN:\n" + screen + "\nDIALOGS:\n" + dialogTexts());
        assertTrue(screen, screen.contains("EQUITY") && screen.contains("MUTUAL FUNDS"));
        assertTrue(screen, screen.contains("$25,000.00"));
    }
}
