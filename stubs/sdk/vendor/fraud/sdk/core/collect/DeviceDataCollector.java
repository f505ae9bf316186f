package vendor.fraud.sdk.core.collect;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the fraud-detection device SDK's collector (a device service that can't be had
 * here): starting it records the application context, and collecting reads the device's own
 * properties (no network, no identifiers beyond these).
 */
public class DeviceDataCollector {
    private static Context context;

    /** Starts collection for the application. */
    public static void start(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    /** The device's properties, by the SDK's field names. */
    public static Map<String, String> collect(Context appContext) {
        Context from = appContext != null ? appContext : context;
        Map<String, String> data = new HashMap<>();
        data.put("MANUFACTURER", Build.MANUFACTURER);
        data.put("MODEL", Build.MODEL);
        data.put("OS_VERSION", Build.VERSION.RELEASE);
        data.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        data.put("LOCALE", Locale.getDefault().toString());
        data.put("TIME_ZONE", TimeZone.getDefault().getID());
        if (from != null) {
            DisplayMetrics metrics = from.getResources().getDisplayMetrics();
            data.put("SCREEN", metrics.widthPixels + "x" + metrics.heightPixels);
            data.put("APP_ID", from.getPackageName());
        }
        return data;
    }
}
