package c.d.b.a;

/**
 * Stand-in for the fraud-detection device SDK's manager singleton (a device service that can't be
 * had here).
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** The shared manager. */
    public static b_2 c() {
        return INSTANCE;
    }
}
