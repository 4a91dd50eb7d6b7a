/*
 * A Robolectric test harness. The constructor starts StubBackend, points the app at it, resets
 * statics the JVM keeps across tests, fakes device memory and wires UploadService binding. Tests
 * then launch DeepLinkActivity with a link and call settle so loopers and started services run.
 * They follow started activities and inspect views and dialogs through the static helpers.
 * Services live in a static map keyed by class name, so each runs as one instance per driver, and
 * started intents reach it through deliverStartedServices. Call stop afterwards to clear the
 * server property and shut the backend.
 */
package com.calvirel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as its users start it: the launcher opened with a link, against the stub backend. */
public final class AppDriver {
    public final StubBackend backend;
    /**
     * Keyed by class name and cleared by the constructor, so each driver gets fresh service
     * instances.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Starts seen once and awaiting their duplicate record; deliverStartedServices fills and
     * drains this list.
     */
    private static final List<String> twinsAwaited = new ArrayList<>();

    public AppDriver() throws Exception {
        backend = StubBackend.start();
        // the device's HTTPS connections: header names match in any case
        standin.DeviceHttpsConnection.install();
        // the one setting that points the app at this machine's server, with that server's pin
        System.setProperty("calvirel.server", backend.baseUrl() + " " + backend.pin());
        // ApiConfig reads that setting once per class loader, and Robolectric keeps the app's
        // classes across a class's tests: a new process would read this server's address
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        // The release prefix. The loop writes it, and the prefix plus the app-base-url path,
        // straight into ApiConfig's static fields, so the values already read are replaced without
        // a new class loader.
        String prefix = com.calvirel.helpers.ApiEndpoints.getBaseUrl("release");
        for (String[] f : new String[][]{{"baseUrlPrefix", prefix}, {"defaultBaseUrl", prefix + "3.0.0/api/app-base-url"}}) {
            Field target = com.calvirel.app.config.ApiConfig.class.getDeclaredField(f[0]);
            unsafe.putObject(unsafe.staticFieldBase(target), unsafe.staticFieldOffset(target), f[1]);
        }
        services.clear();
        twinsAwaited.clear();
        // a new process holds no languages yet (AppState's statics outlive a test in this JVM)
        com.calvirel.app.AppState.accessor.setLanguages(new ArrayList<>());
        Application app = RuntimeEnvironment.getApplication();
        // the device's memory, which Robolectric reports as none
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1.5 GB free of 4 GB.
        memory.availMem = 1536L * 1024 * 1024;
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // as on a device, binding to UploadService reaches the running service's binder
        UploadService upload = (UploadService) service(new Intent(app, UploadService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UploadService.class), upload.onBind(new Intent(app, UploadService.class)));
    }

    /** The app's running instance of a service, created on first use as the system would. */
    private static Service service(Intent intent) {
        // computeIfAbsent builds and creates a service only on the first intent for its class.
        // Later calls reuse that controller, so onCreate runs once while onStartCommand can run
        // many times.
        return services.computeIfAbsent(intent.getComponent().getClassName(), name -> {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                return Robolectric.buildService(type, intent).create();
            } catch (ClassNotFoundException e) {
                // Wrapped because the mapping function can't throw a checked exception.
                throw new IllegalStateException(e);
            }
        }).get();
    }

    /** The app's running instance of a service. */
    public static Service running(Class<? extends Service> type) {
        // Throws NullPointerException when the service hasn't been created in this driver yet.
        return services.get(type.getName()).get();
    }

    /** Hands the services the app started their intents, as the system does. */
    public static void deliverStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Start ids count from 1 again on every call.
        int id = 1;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric records each startForegroundService (the app's only kind of start)
            // twice, not always one after the other: each start is handed on once
            String start = next.getComponent() + " " + next.getExtras();
            // The first record of a start is handed on and remembered; its twin removes the entry
            // and is skipped. Records A, B, A, B thus deliver A and B once each.
            if (twinsAwaited.remove(start)) {
                continue;
            }
            twinsAwaited.add(start);
            // Intents for other packages are consumed and dropped; only the app's own services
            // run.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                service(next).onStartCommand(next, 0, id++);
            }
        }
    }

    public void stop() {
        System.clearProperty("calvirel.server");
        backend.stop();
    }

    public ActivityController<DeepLinkActivity> launch(String link) {
        // A null link gives an intent without data, like a plain launcher start.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        intent.setClassName("com.calvirel", DeepLinkActivity.class.getName());
        // setup takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(DeepLinkActivity.class, intent).setup();
    }

    /** Runs the main looper (delayed posts included) while background work finishes. */
    public static void settle(long millis) {
        // Loops on wall-clock time. Each round delivers pending starts, runs main-looper work due
        // within the next 100 ms of looper time, then sleeps 20 ms so background threads progress.
        // Looper time therefore runs ahead of real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            deliverStartedServices();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends settling early.
                return;
            }
        }
    }

    /** The view shows whole inside its window; where it stands there. */
    public static int[] assertInWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Only the vertical extent is checked: a view at y 1850 that is 100 high ends at 1950 in a
        // 1920-high window and fails.
        int window = v.getRootView().getHeight();
        org.junit.Assert.assertTrue(v + " at " + at[1] + "+" + v.getHeight() + " in " + window,
                v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= window);
        return at;
    }

    /** A finger's tap on the view's centre, where it stands in its window, which must hold it whole. */
    public static void tap(View v) {
        View window = v.getRootView();
        int[] at = assertInWindow(v);
        long now = SystemClock.uptimeMillis();
        // Window coordinates, to match a dispatch through the root view.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one timestamp and no meta state, making a zero-length tap.
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the work the tap posted, such as the click handler.
        ShadowLooper.idleMainLooper();
    }

    /** An outline button as it shows: its own background untinted, its words in a colour that is not its white fill. */
    public static void assertOutlined(MaterialButton b) {
        org.junit.Assert.assertNull(b.getBackgroundTintList());
        org.junit.Assert.assertNotEquals(android.graphics.Color.WHITE, b.getCurrentTextColor());
        org.junit.Assert.assertTrue(b.getBackground() instanceof android.graphics.drawable.RippleDrawable);
    }

    /** Opens the next activity the given one started, if any. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent even when it doesn't match, so the next call
        // looks at the one after.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        followed = controller;
        return controller.get();
    }

    /** The controller of the activity follow opened last: to send it to the background and back. */
    public static ActivityController<? extends Activity> followed;

    /** The launcher opened with a link, followed to HomeActivity once the link is read; null if it stays. */
    public HomeActivity openHome(String link) {
        Activity launcher = launch(link).get();
        // 3 s for the launcher to read the link and start HomeActivity, then 5 s more for
        // HomeActivity's startup work.
        settle(3000);
        HomeActivity home = follow(launcher, HomeActivity.class);
        if (home != null) {
            settle(5000);
        }
        return home;
    }

    /** The fragment shown in an activity's container. */
    public static Fragment shownFragment(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        // The latest dialog may already be dismissed, so only a showing one with a window is read.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The texts of the visible text views of an activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Anything not VISIBLE is skipped with its whole subtree, since none of its children can
        // show.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and parents come before their children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
