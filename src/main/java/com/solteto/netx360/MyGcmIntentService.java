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

import b.h.b_2;
import b.h.e.e;
import b.h.e.f;

import b.n.a.a_2;

import c.c.a.a.d.v.c_2;

/**
 * Builds and posts a notification for each pushed message, one intent at a time on the
 * IntentService worker thread.
 */
public class MyGcmIntentService extends IntentService {
    public NotificationManager notificationManager;
    /**
     * The id is incremented before use, so the first notification gets 2. It restarts at 1
     * whenever the service is recreated.
     */
    public int notificationId = 1;

    /**
     * Constructor for the service.
     */
    public MyGcmIntentService() {
        // The name labels the worker thread.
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
            if (!(c_2.v(cmd)) && ((c_2.v(cmd) || c_2.v("RST_FULL")) ? false : cmd.toUpperCase().equals("RST_FULL".toUpperCase()))) {
                return;
            }


            // Messages without "fromuser" are dropped before anything is posted.
            String fromuser = extras.getString("fromuser");
            // Skip messages without a sender
            if (fromuser == null)
                return;

            String fromdt = extras.getString("when");
            String title = extras.getString("title");
            String subtile = extras.getString("subtitle");
            String message = extras.getString("message");
            String notifId = extras.getString("ntfnId");
            String landingScreenName = extras.getString("landing_screen_name");
            notificationId = notificationId + 1;

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationManager notificationManager1;

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

               // On API 26 and above a channel is required, and its id must match the one passed
               // to Notification.Builder below.
               notificationManager1 = getSystemService(NotificationManager.class);

                // Create the channel.
                String android_id = "Android Channel";
                String description = "NetX360";

                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel notificationChannel = new NotificationChannel(android_id, description, importance);

                // Configure the notification channel.
                notificationChannel.enableLights(true);
                // Set the notification LED color for notifications posted to this
                // channel, if the device provides a light for notifications.
                notificationChannel.setLightColor(Color.GREEN);

                notificationChannel.enableVibration(true);

                // Sets whether notifications posted to this channel appear on the
                // lockscreen or not and if so, whether they appear in a private, redacted form or not.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                // Creating a channel that already exists does not reset settings the user has
                // changed, so this can run for every message.
                notificationManager1.createNotificationChannel(notificationChannel);
            }else {
                 notificationManager1= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            Intent openIntent = new Intent(this, MainActivity.class);
            openIntent.putExtra("fromuser", fromuser);
            openIntent.putExtra("when", fromdt);
            openIntent.putExtra("title", title);
            openIntent.putExtra("subtitle", subtile);
            openIntent.putExtra("message", message);
            openIntent.putExtra("NotifId", notifId);
            openIntent.putExtra("landing_screen_name", landingScreenName);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Notification notification= null;
            Notification.Builder nb= null;
            f builder = new f(this);
            builder.O.icon = R.mipmap.ic_launcher;
            builder.e(title);
            e bigtext = new e();
            bigtext.a(message);
            builder.f(bigtext);
            builder.d(message);
            // Scale the large icon down to the maximum notification size before API 27
            Bitmap largeIcon = icon;
            if (icon != null && Build.VERSION.SDK_INT < 27) {
                Resources resources = builder.a.getResources();
                int maxWidth = resources.getDimensionPixelSize(b_2.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(b_2.compat_notification_large_icon_max_height);
                if (icon.getWidth() > maxWidth || icon.getHeight() > maxHeight) {
                    // Scales to fit both limits and keeps the aspect ratio. For example, a 100x50
                    // icon with a 64x64 limit gives scale 0.64 and a 64x32 result. Math.max(1, …)
                    // avoids dividing by zero.
                    double scale = Math.min((double) maxWidth / Math.max(1, icon.getWidth()),
                            (double) maxHeight / Math.max(1, icon.getHeight()));
                    // Math.ceil rounds up, so a fractional size is never truncated below the
                    // target.
                    largeIcon = Bitmap.createScaledBitmap(icon, (int) Math.ceil(icon.getWidth() * scale),
                            (int) Math.ceil(icon.getHeight() * scale), true);
                }
            }
            builder.i = largeIcon;
            builder.f = contentIntent;
            builder.c(true);

            // The platform builder is used on API 26 and above because it takes a channel id.
            if (Build.VERSION.SDK_INT >= 26) {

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
                notification = builder.a();
            }

            if (Build.VERSION.SDK_INT >= 26) {
                if(nb!=null){
                    notificationManager.notify(
                            notificationId, nb.build());
                }else{
                    notificationManager.notify(notificationId, notification);
                }
            }

            Log.i("MyGcmIntentService", "Received: " + extras.toString());
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        a_2.c(intent);
    }

}
