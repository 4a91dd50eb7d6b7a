package com.calvirel.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    private static Notification notification;

    /**
     * Customize the channel Id and its importance
     *
     * @param context Context
     */

    public static void createNotificationChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel exists only from API 26; older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE keeps this channel's notifications from being shown. The id must
            // match the one used in getNotification.
            NotificationChannel channel = new NotificationChannel("ch_idpal_service", "Channel for Acme notification", NotificationManager.IMPORTANCE_NONE);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the Notification Object for ForeGround Service
     *
     * @param context Context
     * @return the notification, built once and reused
     */
    public static Notification getNotification(Context context) {
        // Built once and kept in a static field; later calls ignore their context and return the
        // first instance.
        if (notification == null) {
            // Create a quiet notification.
            notification = new NotificationCompat.Builder(context, "ch_idpal_service")
                    .setContentTitle("")
                    .setPriority(Notification.PRIORITY_MIN)
                    .setContentText("")
                    .build();
        }
        return notification;
    }

    /**
     * Returns the notification id.
     *
     * @return Notification id
     */
    public static int getNotificationId() {
        // A fixed value, so every caller refers to the same notification.
        return 132;
    }

    /**
     * Removes the notification channel with the given id.
     *
     * @param context   Context
     * @param channelId Notification channel Id
     */
    public static void removeNotificationChannel(Context context, String channelId) {
        // Any exception is swallowed. A null context or a missing manager leaves only the first
        // log entry.
        try {
            CrashReporter.logMessage("Notification_remove_method_called " + channelId);
            if (context != null) {
                NotificationManager notificationManager = (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.deleteNotificationChannel(channelId);
                    CrashReporter.logMessage("Notification_channel_removed " + channelId);
                }
            }
        } catch (Exception ex) {
            // Exception ignored here.
        }
    }
}
