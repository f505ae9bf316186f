/*
 * A TimerTask that moves onto the UI thread each run and adds 1000 to the owner's retryCount. When
 * the count equals 300000 (300 runs from zero), it closes validation instead.
 */
package app.auth;

import java.io.PrintStream;
import java.util.TimerTask;

public class IdleTimeoutTask extends TimerTask {
    public final SecurityVerifyFragment owner;

    public IdleTimeoutTask(SecurityVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The close happens only on exact equality; a count that skips past 300000 keeps
                // growing.
                if (owner.retryCount == 300000) {
                    PrintStream out = System.out;
                    owner.closeValidation();
                } else {
                    owner.retryCount += 1000;
                }
            }

        });
    }
}
