package c.c.b.f;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for Firebase's internal in-app service connection (a device service that can't be had
 * here): delivers each queued intent by starting this app's service for the action, then finishes
 * its broadcast.
 */
public class b0 {
    private final Context context;
    private final String action;
    /** Executor slot handed to each queued delivery; unused here. */
    public final Object c_4 = null;
    public final Queue<x> d = new ArrayDeque<>();

    public b0(Context context, String action) {
        this.context = context.getApplicationContext();
        this.action = action;
    }

    /** Delivers what is queued. */
    public synchronized void a() {
        for (x request = d.poll(); request != null; request = d.poll()) {
            Intent intent = new Intent(request.a).setAction(action).setPackage(context.getPackageName());
            context.startService(intent);
            if (request.b != null) {
                request.b.finish();
            }
        }
    }
}
