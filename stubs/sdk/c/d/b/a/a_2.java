package c.d.b.a;

/**
 * Stand-in for the fraud-detection device SDK's configuration (the SDK itself is a device service
 * that can't be had here): whether network calls are enabled and the subscriber key.
 */
public class a_2 {
    /** Network calls enabled. */
    public boolean a;
    /** Subscriber key. */
    public String b;
}
