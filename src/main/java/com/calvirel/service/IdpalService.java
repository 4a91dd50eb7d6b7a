/*
 * A started, unbound service that on Android O and later creates a notification channel and puts
 * itself in the foreground with a notification. When the app's task is removed it sends an
 * explicit "restartservice" broadcast to CrashReportReceiver, which then tries to send the crash
 * report. START_NOT_STICKY stops the system from recreating it after a kill.
 */
package com.calvirel.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.calvirel.crashreport.CrashReportReceiver;
import com.calvirel.util.NotificationHelper;

public class IdpalService extends Service {
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = IdpalService.this;

        // Notification channels exist only from API 26; on older versions the service is not put
        // in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Create notification Channel
            NotificationChannel channel = new NotificationChannel("ch_idpal_service",
                    "Channel for IDPAL background service", NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            manager.createNotificationChannel(channel);

            //Create notification to make service foreground
            startForeground(NotificationHelper.getNotificationId(), NotificationHelper.getNotification(IdpalService.this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartService = new Intent();
        restartService.setAction("restartservice");
        // setClass makes the intent explicit, so it is delivered straight to CrashReportReceiver.
        restartService.setClass(IdpalService.this, CrashReportReceiver.class);

        sendBroadcast(restartService);
    }
}
