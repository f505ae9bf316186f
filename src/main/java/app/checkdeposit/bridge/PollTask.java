/*
 * Timer task that moves to the owner's UI thread, adds 500 to timerState on each tick, and calls
 * performSearch once timerState equals 1000.
 */
package app.checkdeposit.bridge;

import java.io.PrintStream;
import java.util.TimerTask;

public class PollTask extends TimerTask {
    public final AccountSearchFragment owner;

    public PollTask(AccountSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrintStream out = System.out;
                // Starting from 0, ticks give 500, then 1000, and the third tick searches;
                // timerState is not reset here, so later ticks keep searching.
                if(owner.timerState == 1000) {
                    owner.performSearch();
                    return;
                }
                owner.timerState += 500;
            }
        });
    }
}
