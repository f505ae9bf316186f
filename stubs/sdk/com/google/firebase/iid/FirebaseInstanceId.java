package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Stand-in for Firebase's instance id (a device service that can't be had here): keeps this
 * install's push token in private preferences; a new token is announced to the app's
 * INSTANCE_ID_EVENT service, as the device service does.
 */
public class FirebaseInstanceId {
    public static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";
    private static FirebaseInstanceId instance;
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Set up once at the app's start by FirebaseInitProvider. */
    public static synchronized FirebaseInstanceId init(Context context) {
        if (instance == null) {
            instance = new FirebaseInstanceId(context);
        }
        if (instance.stored() == null) {
            instance.refresh();
        }
        return instance;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The current token. */
    public String getToken() {
        String token = stored();
        return token != null ? token : refresh();
    }

    /** Replaces the token and announces it. */
    public String refresh() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        prefs().edit().putString("token", token.toString()).commit();
        context.startService(new Intent(ACTION).setPackage(context.getPackageName()));
        return token.toString();
    }

    private String stored() {
        return prefs().getString("token", null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }
}
