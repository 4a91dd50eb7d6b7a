/*
 * Exercises the app's push handling and its process-exit report under Robolectric, against the
 * stub backend that AppDriver runs. Each test builds the receiving component directly and calls
 * its entry method. It then lets queued work run with AppDriver.settle and reads the results from
 * shared preferences, the notification manager, AppState, or the payloads the backend recorded
 * under each endpoint name. The driver field holds one test's backend and is stopped after the
 * test.
 */
package com.calvirel;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.calvirel.app.AppState;
import com.google.firebase.messaging.RemoteMessage;

import android.content.Intent;
import android.content.SharedPreferences;

import com.calvirel.service.IdpalService;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J5, J6, J7: push messages, the push broadcast, and the app-killed report. */
@RunWith(AppRunner.class)
public class PushJobsTest {
    private AppDriver driver;

    @After
    public void stop() {
        // The last test never creates a driver, so this null check keeps teardown from failing
        // there.
        if (driver != null) {
            driver.stop();
        }
    }

    /** J6: the broadcast to the app in the background: its message is kept in the notification list, its id acknowledged to the server, and UploadService stops once it is. */
    @Test
    public void pushBroadcastIsKeptAndAcknowledged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no process of the app in the foreground
        shadowOf((android.app.ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(new java.util.ArrayList<>());
        driver = new AppDriver();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("google.message_id", "0:msg-7");
        push.putExtra("title", "Reminder");
        push.putExtra("text", "Finish your check");
        // The receiver is called directly with the FCM receive action, so no system delivery is
        // involved; the extras carry the message id, title and text the checks below look for.
        new FirebaseBackgroundService().onReceive(app, push);
        AppDriver.settle(2000);
        SharedPreferences prefs = app.getSharedPreferences("skit_pref", 0);
        assertEquals(true, prefs.getString("notification_list", "").contains("Finish your check"));
        // The backend records one payload per call, so this list text proves exactly one
        // acknowledgement was sent, carrying the broadcast's message id.
        assertEquals("[{message_id=0:msg-7}]", driver.backend.received("acknowledge-message").toString());
        assertEquals(true, shadowOf(AppDriver.running(UploadService.class)).isStoppedBySelf());
    }

    /** J7: removing the task sends the app_killed report with its fields. */
    @Test
    public void taskRemovedReportsAppKilled() throws Exception {
        driver = new AppDriver();
        // the state a launch with CK-1001's link leaves: the base URL, the endpoints under it, the uuid
        AppState.accessor.setBaseUrl(driver.backend.baseUrl());
        // initApiUrls must run after the base URL is set, so that the endpoints it builds point at
        // this backend.
        com.calvirel.util.AppUtils.initApiUrls();
        AppState.accessor.setUniqueId("7f1c2a90-0001");
        IdpalService service = Robolectric.buildService(IdpalService.class).create().get();
        service.onTaskRemoved(null);
        AppDriver.settle(2000);
        Map<String, String> report = null;
        // Other tracking calls can arrive as well; the loop keeps the last payload whose
        // action_taken is app_killed.
        for (Map<String, String> f : driver.backend.received("trackApplicationProcess")) {
            if ("app_killed".equals(f.get("action_taken"))) {
                report = f;
            }
        }
        // The failure message is the full list of tracking payloads, so a missing report shows
        // what was sent instead.
        assertEquals(driver.backend.received("trackApplicationProcess").toString(), true, report != null);
        assertEquals("android", report.get("device_os"));
        assertEquals("7f1c2a90-0001", report.get("uuid"));
        assertEquals(true, report.containsKey("memory_available") && report.containsKey("session_value"));
    }

    @Test
    public void pushPostsNotificationAndNewTokenIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Documents").addData("text", "Please upload your passport").build());
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The posted notification is looked up under id 1, and its title and text must be the
        // message's data fields.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Documents", shadowOf(n).getContentTitle().toString());
        assertEquals("Please upload your passport", shadowOf(n).getContentText().toString());
        // onNewToken must store the token where AppState's companion reads it back.
        service.onNewToken("token-42");
        assertEquals("token-42", AppState.Companion.getFirebaseToken());
    }
}
