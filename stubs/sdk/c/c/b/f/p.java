package c.c.b.f;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for Firebase's internal service starter that FirebaseInstanceIdReceiver uses (a device
 * service that can't be had here): the payloads waiting for the started services, and the
 * resolved service class per action.
 */
public class p {
    private static final p INSTANCE = new p();
    /** Service class name per action. */
    public final Map<String, String> a = new HashMap<>();
    /** Whether the app holds WAKE_LOCK; null until checked. */
    public Boolean b;
    /** Instance-id payloads. */
    public final Queue<Intent> c = new ArrayDeque<>();
    /** Messaging payloads. */
    public final Queue<Intent> d = new ArrayDeque<>();

    public static p b() {
        return INSTANCE;
    }
}
