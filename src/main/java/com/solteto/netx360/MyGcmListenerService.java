/*
 * Builds and posts a notification for each data message received through Firebase Messaging,
 * reading its fields from the message's data map. Tapping the notification opens MainActivity with
 * those fields as extras. On O and later the notification is posted on the "Android Channel"
 * channel. Each notification gets a time-based ID, so a new message normally does not replace an
 * earlier one.
 */
package com.solteto.netx360;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyGcmListenerService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        // Any listed field may be missing from the data map, in which case it is null.
        String fromuser = remoteMessage.getData().get("fromuser");
        String when = remoteMessage.getData().get("when");
        String title = remoteMessage.getData().get("title");
        String subtitle = remoteMessage.getData().get("subtitle");
        String message = remoteMessage.getData().get("message");
        String notifId = remoteMessage.getData().get("ntfnId");
        String landingScreenName = remoteMessage.getData().get("landing_screen_name");
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent openIntent = new Intent(this, MainActivity.class);
        openIntent.putExtra("fromuser", fromuser);
        openIntent.putExtra("when", when);
        openIntent.putExtra("title", title);
        openIntent.putExtra("subtitle", subtitle);
        openIntent.putExtra("message", message);
        openIntent.putExtra("NotifId", notifId);
        openIntent.putExtra("landing_screen_name", landingScreenName);
        // The action makes intents for different notifId values unequal, so with request code 0
        // each notifId gets its own PendingIntent. For example, "42" gives notifId42, while a
        // missing ID gives notifIdnull and those intents share one.
        openIntent.setAction("notifId" + notifId);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager channelManager;

        // The channel must exist before posting on O and later, and its ID matches the one given
        // to Notification.Builder below.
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

        // FLAG_UPDATE_CURRENT refreshes the extras of a PendingIntent that matches on both action
        // and request code.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = null;
        Notification.Builder nb = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
        bigtext.bigText(message);
        builder.setStyle(bigtext);
        builder.setContentText(message);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            nb = new  Notification.Builder(getApplicationContext(),
                    "Android Channel")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new Notification.BigTextStyle().bigText(message))
                    .setAutoCancel(true);

            notification = nb.build();
        }else{
            notification = builder.build();
        }

        // The cast keeps the low 32 bits of the millisecond clock, so the ID can be negative.
        // Messages arriving in the same millisecond share an ID.
        int notifyID = (int) System.currentTimeMillis();
        // On O and later the platform builder's result is posted. Older devices post the
        // NotificationCompat result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(nb!=null){
                notificationManager.notify(
                        notifyID, nb.build());            }
        }else{
                notificationManager.notify(notifyID, notification);
        }

    }

}
