/*
 * Builds and shows the app's notifications on the two channels it creates at startup.
 * Foreground-service notifications open a caller-chosen activity and are removed along with the
 * service's foreground state. One-off notifications open MainActivity carrying a data string under
 * NOTI_DATA and are cleared when tapped. Each channel ID also serves as its user-visible name.
 */
package com.nordanor.mobile.fitrusT;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class Notis {
    /*
    @@@@@@@ 알림 채널 ID @@@@@@@
     */
    public static final String CHANNEL_ID_NOTICE = "notice";
    public static final String CHANNEL_ID_ACTIVITY = "activity";

    /**
     * Notification ID for the activity channel; a foreground notification's ID must not be 0.
     */
    public static final int ID_ACTIVITY = 1;

    /**
     * Intent extra key that carries activityData into MainActivity.
     */
    public static final String NOTI_DATA = "noti_data";

    /**
     * 알림 채널 만들기. Notification channels are only available in APIs 26+.
     */
    public static void createNotificationChannel(Context context) {
        // Below API 26 no channel is created and the channel ID given to the builders has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            NotificationChannel notiChannel_Notice =
                    new NotificationChannel(CHANNEL_ID_NOTICE,
                            CHANNEL_ID_NOTICE,
                            NotificationManager.IMPORTANCE_DEFAULT);
            // Repeating this on each launch does not duplicate the channel; an existing channel
            // with the same ID keeps the settings the user chose.
            notificationManager.createNotificationChannel(notiChannel_Notice);

            NotificationChannel notiChannel_Activity =
                    new NotificationChannel(CHANNEL_ID_ACTIVITY,
                            CHANNEL_ID_ACTIVITY,
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notiChannel_Activity);
        }
    }

    public static void showForegroundNotification(
            Class connectClass,
            Service service,
            String channelID,
            String messageTitle,
            String messageBody,
            int notifyID) {

        Intent resultIntent = new Intent(service, connectClass);
        // Brings an existing instance of the target activity to the front instead of stacking a
        // new one.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent resultPendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, hence the split on version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultPendingIntent = PendingIntent.getActivity(service, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            resultPendingIntent = PendingIntent.getActivity(service, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new NotificationCompat.Builder(service, channelID)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL) // Vibration, Sound, Lights 다설정
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setSound(defaultSoundUri)
                .setOnlyAlertOnce(true)
                .setContentIntent(resultPendingIntent)
                .build();

        // Promotes the service to the foreground and shows the notification under notifyID.
        service.startForeground(notifyID, notification);
    }

    public static void hideForegroundNotification(Service service, int notifyID) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is cancelled by ID first, and stopForeground(true) then also removes it
        // from the service.
        manager.cancel(notifyID);
        service.stopForeground(true);
    }

    public static void sendNotification(
            Context context,
            String channelID,
            String messageTitle,
            String messageBody,
            String activityData
            ) {
        Intent resultIntent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, activities above it are closed so it receives
        // this intent.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra(NOTI_DATA,activityData);

        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_ONE_SHOT lets the PendingIntent fire only once. FLAG_UPDATE_CURRENT gives an
            // untapped one the latest data, as the notification below replaces the earlier one.
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelID)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(resultPendingIntent);

        // post the notification.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 0 is used for every channel, so a notice and an activity message displace each other.
        manager.notify(0, notificationBuilder.build());
    }

}
