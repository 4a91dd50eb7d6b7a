package com.calvirel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calvirel.app.AppState;
import com.calvirel.ui.HomeActivity;
import com.calvirel.util.DeviceUtils;

/**
 * Turns data carrying "title" and "text" into a notification, but only while DeviceUtils reports
 * the app not in the background.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    private void showNotification(String title, String message){

        if(!DeviceUtils.isAppInBackground(MyFirebaseMessagingService.this)){

            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("text", message);
            intent.putExtra("title", title);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras
            // always hold the latest message.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setContentIntent(pendingIntent);

            Notification notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            // The fixed id 1 makes each new notification replace the previous one.
            notificationManager.notify(1, notification);

        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage.getData() != null) {

            // Must be set before buildNotification, which calls showNotification, and that uses
            // this field.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            buildNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("text"));
        }
    }

    @Override
    public void onNewToken(String token) {
        String msg = "Refreshed token: " + token;
        // The token is stored before super handles it.
        AppState.Companion.setFirebaseToken(token);
        super.onNewToken(token);
    }

    public void buildNotification(String title, String text) {
        // On Android 8.0 and later, this channel must already exist or the notification is not
        // shown.
        notificationBuilder = new NotificationCompat.Builder(this, "ch_idpal_service")
                .setSmallIcon(R.drawable.idpal_ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(text))
                .setDefaults(-1)
                .setPriority(1);
        showNotification(title, text);
    }
}
