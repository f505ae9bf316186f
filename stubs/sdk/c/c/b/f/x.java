package c.c.b.f;

import android.content.BroadcastReceiver;
import android.content.Intent;

/**
 * Stand-in for Firebase's internal queued delivery (a device service that can't be had here): one
 * intent and the broadcast it came with.
 */
public class x {
    public final Intent a;
    public final BroadcastReceiver.PendingResult b;

    public x(Intent intent, BroadcastReceiver.PendingResult result, Object executor) {
        this.a = intent;
        this.b = result;
    }
}
