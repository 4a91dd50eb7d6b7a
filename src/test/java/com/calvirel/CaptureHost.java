package com.calvirel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvirel.app.AppState;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.norrilin.acuantcamera.camera.NorrilinCameraActivity;
import com.calvirel.norrilin.acuantcamera.camera.capture.NorrilinDocFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.fragment.PhotoActionsFragment;
import com.norrilin.acuantimagepreparation.initializer.ImageProcessorInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.auth.AuthSession;
import app.init.AuthResult;
import app.init.InitListener;
import app.init.SdkInitializer;

import standin.StandInCamera;

/** What the capture tests share: the way to the document hub, the device's cameras, the SDK's session, activity results and a live face. */
public final class CaptureHost {

    private CaptureHost() {
    }

    static void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        ShadowDialog.reset();
    }

    static Fragment shown(HomeActivity home) {
        return AppDriver.shownFragment(home, R.id.activity_home_fl_container);
    }

    /** The device's front and back cameras, and the camera permission the user grants. */
    static void addCameras() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The image preparation initialised with the SDK's session as its configuration gives it, with the authorisation's result. */
    public static void openImagePreparation(AuthResult result) throws Exception {
        try (InputStream config = RuntimeEnvironment.getApplication().getAssets().open(NorrilinInitializer.CONFIG_FILE)) {
            SdkInitializer.parseConfig(config, null);
        }
        AuthSession.get().setSecureAuthorizations(result);
        new ImageProcessorInitializer().initialize(AuthSession.get(), RuntimeEnvironment.getApplication(), new InitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(List<app.auth.NorrilinError> errorMessages) {
            }
        });
    }

    /** The customer invitation CK-1002 opened, Start pressed: the document hub. */
    static HomeActivity openHub(AppDriver driver) {
        return openHub(driver, -1);
    }

    /** The business invitation CK-1001 opened, Start pressed, the business profile of the given list row chosen (-1: the customer's instead). */
    static HomeActivity openHub(AppDriver driver, int profile) {
        HomeActivity home = driver.openHome("calvirel://open?clientkey=" + (profile < 0 ? "CK-1002" : "CK-1001"));
        assertNotNull(home);
        dismissDialogs();
        home.findViewById(R.id.btn_start).performClick();
        AppDriver.settle(1500);
        dismissDialogs();
        if (shown(home) instanceof com.calvirel.ui.fragment.BusinessProfileFragment) {
            View row = shown(home).requireView().findViewWithTag(profile);
            assertNotNull("profile row", row);
            row.performClick();
            AppDriver.settle(1000);
            dismissDialogs();
        }
        // the hub's preference-details reply is applied
        for (int i = 0; i < 50 && AppState.accessor.getPendingRequests().contains("fetch-preference-details"); i++) {
            AppDriver.settle(100);
        }
        assertTrue(String.valueOf(shown(home)), shown(home) instanceof PhotoActionsFragment);
        return home;
    }

    /** The first clickable list row (its tag holds its list position). */
    static View listRow(View v) {
        if (v.getTag() != null && v.getTag().toString().matches("[0-9]+") && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = listRow(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the given one started for a result (the first of that type), opened as the system does. */
    static <T extends Activity> T openForResult(Activity from, Class<T> type, ShadowActivity.IntentForResult[] out) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull(type.getSimpleName() + " not started from " + from, started);
        } while (!type.getName().equals(started.intent.getComponent().getClassName()));
        out[0] = started;
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(Activity to, ShadowActivity.IntentForResult started, Activity finished) {
        assertTrue(finished + " finished", finished.isFinishing());
        shadowOf(to).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The document camera the capture activity opened, its preview showing the scene until it closes (at most 20 frames). */
    private static NorrilinCameraActivity showDocument(NorrilinCaptureActivity capture, Bitmap scene, ShadowActivity.IntentForResult[] toCamera) {
        NorrilinCameraActivity camera = openForResult(capture, NorrilinCameraActivity.class, toCamera);
        StandInCamera.setScene(scene);
        for (int i = 0; i < 20 && !camera.isFinishing(); i++) {
            StandInCamera.showPreviewFrame(scene);
            AppDriver.settle(100);
        }
        return camera;
    }

    /** The picture back at the capture activity, which goes on to its review, result or alert. */
    private static void handBack(NorrilinCaptureActivity capture, ShadowActivity.IntentForResult toCamera, NorrilinCameraActivity camera) {
        returnResult(capture, toCamera, camera);
        for (int i = 0; i < 100 && !capture.isFinishing() && AppDriver.dialogTexts().isEmpty()
                && AppDriver.shownFragment(capture, R.id.activity_norrilin_capture_fl_container) == null; i++) {
            AppDriver.settle(200);
        }
    }

    /** A steady document filling the camera's frame: the screen's auto capture photographs it. */
    static void photograph(NorrilinCaptureActivity capture, Bitmap scene) {
        ShadowActivity.IntentForResult[] toCamera = new ShadowActivity.IntentForResult[1];
        NorrilinCameraActivity camera = showDocument(capture, scene, toCamera);
        handBack(capture, toCamera[0], camera);
    }

    /** A scene the screen takes no picture of by itself: after the server's auto-capture timeout the user's tap (or the capture button, where shown) takes it. */
    static void photographByHand(NorrilinCaptureActivity capture, Bitmap scene) {
        ShadowActivity.IntentForResult[] toCamera = new ShadowActivity.IntentForResult[1];
        NorrilinCameraActivity camera = showDocument(capture, scene, toCamera);
        assertFalse("taken before the timeout", camera.isFinishing());
        ShadowLooper.idleMainLooper(AppState.accessor.getAutoCaptureTimeout(), TimeUnit.SECONDS);
        NorrilinDocFragment screen = (NorrilinDocFragment) camera.getSupportFragmentManager().findFragmentById(android.R.id.content);
        (screen.captureButton.getVisibility() == View.VISIBLE ? screen.captureButton : screen.captureArea).performClick();
        AppDriver.settle(300);
        handBack(capture, toCamera[0], camera);
    }

    /** A face-like scene: a light oval with two eyes on a dark ground, shifted a little by step (a live face moves). */
    static Bitmap faceScene(int w, int h, int step) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(30, 30, 40));
        Paint p = new Paint();
        p.setColor(Color.rgb(220, 180, 150));
        float dx = (step % 2) * w / 60f;
        float fw = Math.min(w, h) * 0.4f;
        c.drawOval(w / 2f - fw / 2 + dx, h / 2f - fw * 0.65f, w / 2f + fw / 2 + dx, h / 2f + fw * 0.65f, p);
        p.setColor(Color.rgb(60, 40, 30));
        c.drawCircle(w / 2f - fw / 5 + dx, h / 2f - fw / 6, fw / 12, p);
        c.drawCircle(w / 2f + fw / 5 + dx, h / 2f - fw / 6, fw / 12, p);
        return b;
    }

    /** A face screen's camera preview: its surface comes up and the camera shows a moving face until the screen closes. */
    static void showFace(Activity screen) {
        SurfaceView surface = find(screen.getWindow().getDecorView(), SurfaceView.class);
        assertNotNull("preview surface", surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        StandInCamera.setScene(faceScene(640, 480, 0));
        for (int i = 0; i < 30 && !screen.isFinishing(); i++) {
            StandInCamera.showPreviewFrame(faceScene(640, 480, i));
            AppDriver.settle(150);
        }
        AppDriver.settle(500);
    }
}
