package a.a.a.a.b;

import android.content.Context;

/**
 * Stand-in for the fraud-detection device SDK's collector (a device service that can't be had
 * here): starting it only records the application context; no device data is collected.
 */
public class j {
    private static Context context;

    /** Starts collection for the application. */
    public static void c(Context appContext) {
        context = appContext;
    }
}
