package com.solteto.nxtrade;

import static com.solteto.nxtrade.TradeSession.*;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.solteto.netx360.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** The trade workbook (phone and tablet): its tabs from the entitlements and the equity ticket it opens on. */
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

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void theTabletWorkbookShowsTheSameTicketsUnderItsTabHost() throws Exception {
        MainActivity activity = start(ACCOUNT);
        Fragment workbook = openTrade(activity, null);
        assertTrue(String.valueOf(workbook), workbook instanceof Tab_Trade_WorkBookView);
        waitFor(() -> texts(workbook.getView()).contains("$25,000.00"));
        String screen = texts(workbook.getView());
        assertTrue(screen, screen.contains("EQUITY") && screen.contains("MUTUAL FUNDS") && screen.contains("$25,000.00"));
        assertTrue(screen, screen.contains("Additional Desk Routes"));
    }
}
