package a.a.a.a.a;

import c.d.b.a.a_2;

/**
 * Stand-in for the fraud-detection device SDK's configuration holder (a device service that can't
 * be had here): keeps the configuration the app hands in.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** The configuration in force. */
    public a_2 a;

    /** The shared holder. */
    public static b_2 a() {
        return INSTANCE;
    }
}
