package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.c.b.f.p;

/**
 * Stand-in for Firebase's token service (a device service that can't be had here): a started
 * INSTANCE_ID_EVENT intent calls onTokenRefresh.
 */
public class FirebaseInstanceIdService extends Service {

    /** Called when the token changes. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        p.b().c.poll();
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
