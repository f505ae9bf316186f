/*
 * Routes incoming push and instance-ID broadcasts to this app's own handlers. onReceive unwraps an
 * optional wrapped_intent and hands it to deliver, which points the intent at this package,
 * decodes base64 raw data, and reduces the action to either the instance-ID event or the messaging
 * event. On Android O and later, when the app also targets O or later, the intent is handed
 * asynchronously to one of two lazily created static b0 objects that are reused across broadcasts.
 * Otherwise it is queued on the object from p.b() and a service is started, and the outcome is
 * reported as the ordered-broadcast result code.
 */
package com.google.firebase.iid;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import c.c.b.f.b0;
import c.c.b.f.p;
import c.c.b.f.x;

import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class FirebaseInstanceIdReceiver extends WakefulBroadcastReceiver {

    /**
     * Created on first use by deliver for instance-ID events and reused for later ones; it is read
     * and assigned only while holding the class lock.
     */
    @GuardedBy("FirebaseInstanceIdReceiver.class")
    public static b0 instanceIdConnection;

    /**
     * Same lifecycle as instanceIdConnection, but for messaging events.
     */
    @GuardedBy("FirebaseInstanceIdReceiver.class")
    public static b0 messagingConnection;

    /**
     * The action argument is the outer broadcast action. It is reassigned to a normalized event
     * name, or to null when the intent is not recognized.
     */
    public final void deliver(Context context, Intent intent, String action) {
        // Clearing any explicit component and limiting the intent to this package means it can
        // only reach this app's own handler for the event.
        intent.setComponent(null);
        intent.setPackage(context.getPackageName());
        String rawData64 = intent.getStringExtra("gcm.rawData64");
        if (rawData64 != null) {
            // The base64 text becomes a byte array under rawData and the text extra is dropped, so
            // handlers see only the decoded bytes.
            intent.putExtra("rawData", Base64.decode(rawData64, Base64.DEFAULT));
            intent.removeExtra("gcm.rawData64");
        }
        // The from extra takes precedence over the action: a c2dm RECEIVE broadcast whose from is
        // google.com/iid is treated as an instance-ID event.
        if ("google.com/iid".equals(intent.getStringExtra("from")) || "com.google.firebase.INSTANCE_ID_EVENT".equals(action)) {
            action = "com.google.firebase.INSTANCE_ID_EVENT";
        } else {
            if ("com.google.android.c2dm.intent.RECEIVE".equals(action) || "com.google.firebase.MESSAGING_EVENT".equals(action)) {
                action = "com.google.firebase.MESSAGING_EVENT";
            } else {
                // An unrecognized intent delivers nothing, and an ordered broadcast still gets
                // result code -1.
                action = null;
                Log.d("FirebaseInstanceId", "Unexpected intent");
            }
        }
        // Stays -1 on success. The start-service path overwrites it with 500, 404, 401 or 402 on
        // failure.
        int resultCode = -1;
        if (action != null) {
            // Both conditions are required. An app targeting an older SDK takes the start-service
            // branch even on an O device.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.O) {
                if (isOrderedBroadcast()) {
                    setResultCode(-1);
                }
                b0 connection;
                // The class lock makes sure only one b0 is created per event, even when broadcasts
                // arrive on different threads at once.
                synchronized (FirebaseInstanceIdReceiver.class) {
                    if ("com.google.firebase.MESSAGING_EVENT".equals(action)) {
                        if (messagingConnection == null) {
                            messagingConnection = new b0(context, action);
                        }
                        connection = messagingConnection;
                    } else {
                        if (instanceIdConnection == null) {
                            instanceIdConnection = new b0(context, action);
                        }
                        connection = instanceIdConnection;
                    }
                }
                // goAsync keeps the broadcast alive after onReceive returns. The pending result
                // travels with the intent into the queued x.
                BroadcastReceiver.PendingResult pendingResult = goAsync();
                // Enqueuing and the call to a() happen under the connection's lock, so two
                // broadcasts cannot interleave between the two steps.
                synchronized (connection) {
                    if (Log.isLoggable("EnhancedIntentService", Log.DEBUG)) {
                        Log.d("EnhancedIntentService", "new intent queued in the bind-strategy delivery");
                    }
                    connection.d.add(new x(intent, pendingResult, connection.c_4));
                    connection.a();
                }
            } else {
                p serviceStarter = p.b();
                // The labeled block lets the unknown-action case skip the queue and the service
                // start, leaving resultCode at 500.
                delivery:
                {
                    Queue<Intent> queue;
                    switch (action) {
                        case "com.google.firebase.INSTANCE_ID_EVENT":
                            queue = serviceStarter.c;
                            break;
                        case "com.google.firebase.MESSAGING_EVENT":
                            queue = serviceStarter.d;
                            break;
                        default:
                            Log.w("FirebaseInstanceId", "Unknown service action: ".concat(action));
                            resultCode = 500;
                            break delivery;
                    }
                    // The payload goes only into the per-event queue. The started service receives
                    // a bare intent that carries just the action.
                    queue.offer(intent);
                    Intent serviceIntent = new Intent(action);
                    serviceIntent.setPackage(context.getPackageName());
                    String className;
                    synchronized (serviceStarter.a) {
                        // Resolved class names are cached per action, so the PackageManager lookup
                        // below runs once per action.
                        className = serviceStarter.a.get(serviceIntent.getAction());
                    }
                    // Resolve and cache the class name of the service handling this action
                    if (className == null) {
                        ResolveInfo resolveInfo = context.getPackageManager().resolveService(serviceIntent, 0);
                        if (resolveInfo == null || resolveInfo.serviceInfo == null) {
                            Log.e("FirebaseInstanceId", "Failed to resolve target intent service, skipping classname enforcement");
                        } else {
                            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                            // Only a service in this package with a non-null name is cached.
                            // Otherwise className stays null and the intent is restricted to the
                            // package but not to a class.
                            if (!context.getPackageName().equals(serviceInfo.packageName) || serviceInfo.name == null) {
                                String packageName = serviceInfo.packageName;
                                String name = serviceInfo.name;
                                Log.e("FirebaseInstanceId", "Error resolving target intent service, skipping classname enforcement. Resolved service was: " + packageName + "/" + name);
                            } else {
                                className = serviceInfo.name;
                                if (className.startsWith(".")) {
                                    // A relative name is expanded with the package, so ".Svc" in
                                    // package com.example.app becomes com.example.app.Svc.
                                    className = context.getPackageName() + className;
                                }
                                synchronized (serviceStarter.a) {
                                    serviceStarter.a.put(serviceIntent.getAction(), className);
                                }
                            }
                        }
                    }
                    if (className != null) {
                        if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
                            Log.d("FirebaseInstanceId", "Restricting intent to a specific service: " + className);
                        }
                        serviceIntent.setClassName(context.getPackageName(), className);
                    }
                    try {
                        // The WAKE_LOCK check runs once and its Boolean result is kept for later
                        // deliveries.
                        if (serviceStarter.b == null) {
                            serviceStarter.b = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED;
                        }
                        ComponentName componentName;
                        if (serviceStarter.b) {
                            // startWakefulService holds a wake lock until the started service
                            // calls completeWakefulIntent.
                            componentName = startWakefulService(context, serviceIntent);
                        } else {
                            componentName = context.startService(serviceIntent);
                            Log.d("FirebaseInstanceId", "Missing wake lock permission, service start may be delayed");
                        }
                        // A null component means no matching service was found, which is reported
                        // as 404.
                        if (componentName == null) {
                            Log.e("FirebaseInstanceId", "Error while delivering the message: ServiceIntent not found.");
                            resultCode = 404;
                        }
                    } catch (SecurityException e) {
                        Log.e("FirebaseInstanceId", "Error while delivering the message to the serviceIntent", e);
                        resultCode = 401;
                    } catch (IllegalStateException e) {
                        // A background service start refused by the platform is reported as 402.
                        Log.e("FirebaseInstanceId", "Failed to start service while in background: " + e);
                        resultCode = 402;
                    }
                }
            }
        }
        // A result code is set only for ordered broadcasts.
        if (isOrderedBroadcast()) {
            setResultCode(resultCode);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is ignored and no result code is set.
        if (intent == null) {
            return;
        }
        Parcelable wrappedIntent = intent.getParcelableExtra("wrapped_intent");
        if (wrappedIntent instanceof Intent) {
            // The inner intent is delivered, but with the outer broadcast's action.
            deliver(context, (Intent) wrappedIntent, intent.getAction());
            return;
        }
        deliver(context, intent, intent.getAction());
    }
}
