/*
 * Checks the push path: obtaining and refreshing the Firebase token must end in the app cache's
 * TOKEN entry, and a pushed message must become a notification that opens MainActivity with its
 * ids in the bundle. Robolectric only records started services, so runNextStartedService runs each
 * one as the host would.
 */
package com.solteto.netx360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.provider.FirebaseInitProvider;
import com.solteto.netx360.nxcore.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the token is obtained and kept, and a pushed message lands in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the next service the app started, resolved through the manifest as the host does. */
    @SuppressWarnings("unchecked")
    private void runNextStartedService() throws Exception {
        // Takes the oldest recorded start and resolves it through the package manager, so only a
        // service the manifest declares can run; it is created and given one start command with
        // start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service was started", intent);
        String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
    }

    private String sessionToken() {
        return ((BaseApp) app).getCacheManager().getCache().getString("TOKEN");
    }

    @Test
    public void startObtainsTheTokenAndARefreshKeepsTheNewOne() throws Exception {
        // Starts queued by earlier work would otherwise be taken by runNextStartedService.
        shadowOf(app).clearStartedServices();
        // The host creates the manifest's providers at the app's start.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.solteto.netx360.firebaseinitprovider");
        // Creating the provider queued a start; running it leaves the token obtained in the
        // session cache.
        runNextStartedService();
        String first = FirebaseInstanceId.getInstance().getToken();
        assertEquals(first, sessionToken());

        // refresh hands out a different token and queues another start, and the cache holds the
        // new token once that service has run.
        String second = FirebaseInstanceId.getInstance().refresh();
        runNextStartedService();
        assertNotEquals(first, second);
        assertEquals(second, sessionToken());
    }

    @Test
    public void pushedMessageBecomesANotificationThatOpensMainActivity() throws Exception {
        shadowOf(app).clearStartedServices();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234").putExtra("fromuser", "ops").putExtra("when", "12-15-2026")
                .putExtra("title", "Order filled").putExtra("subtitle", "BUY 10 ABC")
                .putExtra("message", "Your order was filled.").putExtra("ntfnId", "N77")
                .putExtra("landing_screen_name", "Act");
        new FirebaseInstanceIdReceiver().onReceive(app, push);
        // The receiver hands the push on as a service start, which is run here before the
        // notification is read.
        runNextStartedService();

        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Order filled", shadowOf(notification).getContentTitle().toString());
        // The PendingIntent's saved intent is what a tap would send, so launching MainActivity
        // with it stands for opening the notification.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The push's ntfnId and landing_screen_name extras reach the activity's bundle as NTFNID
        // and LANDING_SCREEN_NAME.
        assertEquals("N77", activity.getBundle().getString("NTFNID"));
        assertEquals("Act", activity.getBundle().getString("LANDING_SCREEN_NAME"));
    }
}
