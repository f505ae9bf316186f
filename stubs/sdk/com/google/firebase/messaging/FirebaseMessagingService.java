package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.c.b.f.p;

/**
 * Stand-in for Firebase Messaging's service (push is a device service that can't be had here): a
 * started MESSAGING_EVENT intent, or the payload the receiver queued for it, is handed to
 * onMessageReceived.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    /** Called with each pushed message. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent payload = p.b().d.poll();
        if (payload == null) {
            payload = intent;
        }
        if (payload != null) {
            onMessageReceived(new RemoteMessage(payload.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
