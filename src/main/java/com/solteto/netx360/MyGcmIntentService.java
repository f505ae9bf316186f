/*
 * Turns a received push message into a notification that reopens MainActivity with the message
 * fields as extras. Messages whose CMD is RST_FULL, or that have no fromuser, are dropped. Other
 * messages post a notification on the "Android Channel" channel on O and later, or through
 * NotificationCompat before O. Each return path calls completeWakefulIntent, so the wake lock held
 * for the starting broadcast is released.
 */
package com.solteto.netx360;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.util.BundleUtils;

public class MyGcmIntentService extends IntentService {
    public NotificationManager notificationManager;
    /**
     * Starts at 1 and is incremented before each notification, so the first message uses 2.
     * Because it lives on the service instance, the count starts over when a new instance is
     * created.
     */
    public int notificationId = 1;

    /**
     * Constructor for the service.
     */
    public MyGcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Handles received messages.
     *
     * @param intent  Standard parm
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Ignore messages whose CMD field is RST_FULL
            String cmd = extras.getString("CMD");
            String origin = extras.getString("from");
            // The comparison ignores letter case, so a CMD of "rst_full" is also dropped.
            if (!(BundleUtils.isBlank(cmd)) && ((BundleUtils.isBlank(cmd) || BundleUtils.isBlank("RST_FULL")) ? false : cmd.toUpperCase().equals("RST_FULL".toUpperCase()))) {
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
                return;
            }


            String fromuser = extras.getString("fromuser");
            // Skip messages without a sender
            if (fromuser == null) {
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
                return;
            }

            String fromdt = extras.getString("when");
            String title = extras.getString("title");
            String subtile = extras.getString("subtitle");
            String message = extras.getString("message");
            String notifId = extras.getString("ntfnId");
            String landingScreenName = extras.getString("landing_screen_name");
            // The same number serves as the PendingIntent request code and the notification ID, so
            // messages handled by this instance get separate taps and separate notifications.
            notificationId = notificationId + 1;

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationManager channelManager;

            // Creating a channel whose ID already exists does not add a second one. The ID must
            // match the one passed to Notification.Builder below.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

               channelManager = getSystemService(NotificationManager.class);

                // Create the channel.
                String channelId = "Android Channel";
                String description = "NetX360";

                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel notificationChannel = new NotificationChannel(channelId, description, importance);

                // Configure the notification channel.
                notificationChannel.enableLights(true);
                // Set the notification LED color for notifications posted to this
                // channel, if the device provides a light for notifications.
                notificationChannel.setLightColor(Color.GREEN);

                notificationChannel.enableVibration(true);

                // Sets whether notifications posted to this channel appear on the
                // lockscreen or not and if so, whether they appear in a private, redacted form or not.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                channelManager.createNotificationChannel(notificationChannel);
            }else {
                 channelManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // The payload's ntfnId is passed on as NotifId, the key MainActivity reads.
            Intent openIntent = new Intent(this, MainActivity.class);
            openIntent.putExtra("fromuser", fromuser);
            openIntent.putExtra("when", fromdt);
            openIntent.putExtra("title", title);
            openIntent.putExtra("subtitle", subtile);
            openIntent.putExtra("message", message);
            openIntent.putExtra("NotifId", notifId);
            openIntent.putExtra("landing_screen_name", landingScreenName);
            // NEW_TASK is needed because the activity is launched from a service context rather
            // than from an activity.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code. FLAG_IMMUTABLE keeps the receiving app from changing the intent.
            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Notification notification= null;
            Notification.Builder nb= null;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
            bigtext.bigText(message);
            builder.setStyle(bigtext);
            builder.setContentText(message);
            // The builder scales the large icon down to the maximum notification size.
            builder.setLargeIcon(icon);
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);

            // On O and later the platform builder is bound to the channel created above. The
            // compat builder is built only on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

              nb = new  Notification.Builder(getApplicationContext(),
                      "Android Channel")
                       .setContentTitle(title)
                       .setContentText(message)
                       .setContentIntent(contentIntent)
                      .setLargeIcon(icon)
                      .setSmallIcon(R.mipmap.ic_launcher)
                      .setStyle(new Notification.BigTextStyle().bigText(message))
                      .setAutoCancel(true);

                notification = nb.build();
            }else{
                notification = builder.build();
            }

            if (notification != null) {
                if(nb!=null){
                    notificationManager.notify(
                            notificationId, nb.build());
                }else{
                    notificationManager.notify(notificationId, notification);
                }
            }

            // Logged only for messages that reached the notification step.
            Log.i("MyGcmIntentService", "Received: " + extras.toString());
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

}
