/*
 * Timer callback that moves onto the screen's UI thread and either runs the screen's search or
 * adds 500 to its shared timerTicks counter.
 */
package app.account;

import com.solteto.nxaccounts.AccountSearchCommon;

import java.util.TimerTask;

public class DelayedRefreshTask extends TimerTask {

    public final AccountSearchCommon screen;

    public DelayedRefreshTask(AccountSearchCommon screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Search once enough ticks have accumulated, otherwise keep counting
                if(screen.timerTicks == 1000) {
                    screen.performSearch();
                }
                else{
                    screen.timerTicks += 500;
                }

            }
        });
    }
}
