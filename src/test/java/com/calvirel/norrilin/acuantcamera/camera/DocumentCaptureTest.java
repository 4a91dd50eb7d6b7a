package com.calvirel.norrilin.acuantcamera.camera;

import static com.calvirel.CaptureHost.openImagePreparation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Looper;

import com.calvirel.camera.frame.ImageQuality;
import com.calvirel.extras.ExtraKeys;
import com.calvirel.image.ScanState;
import com.calvirel.norrilin.acuantcamera.camera.capture.NorrilinDocFragment;
import com.calvirel.q1.crop.CropTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.auth.ImageResult;
import app.init.AuthResult;
import standin.StandInCamera;

/**
 * A document photographed by the document camera (on the camera stand-in) reaches ScanState,
 * and the capture's crop step crops it to the document and records its sharpness and glare.
 * The image preparation is opened the way a granted authorisation opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentCaptureTest {

    @Before
    public void grantAuthorisation() throws Exception {
        AuthResult granted = new AuthResult();
        granted.setSuccess(true);
        openImagePreparation(granted);
    }

    @After
    public void withdrawAuthorisation() throws Exception {
        openImagePreparation(new AuthResult());
    }

    @Test
    public void photographedDocumentIsCroppedAndScored() throws Exception {
        // a 340 x 214 card (ID-1 proportions) with printed lines on a dark table
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(200, 200, 195));
        canvas.drawRect(150, 133, 490, 347, paint);
        paint.setColor(Color.BLACK);
        for (int y = 160; y < 330; y += 20) {
            canvas.drawRect(170, y, 470, y + 6, paint);
        }
        StandInCamera.setScene(scene);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorrilinCameraActivity.class)
                .putExtra(ExtraKeys.cameraOptionsKey, new CameraConfig.ConfigBuilder().setAutoCapture(false).build());
        ActivityController<NorrilinCameraActivity> controller = Robolectric.buildActivity(NorrilinCameraActivity.class, intent).setup();
        NorrilinDocFragment camera = (NorrilinDocFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // tap to capture (the camera's manual capture)
        camera.captureArea.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Bitmap captured = ScanState.Companion.getBitmap();
        assertNotNull(captured);
        assertEquals(640, captured.getWidth());

        ImageResult[] cropped = new ImageResult[1];
        new CropTask(captured, true, (result, isAutoCapture) -> cropped[0] = result)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        long deadline = System.currentTimeMillis() + 20_000;
        while (cropped[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(cropped[0]);
        assertTrue(Math.abs(cropped[0].image.getWidth() - 340) <= 4);
        assertTrue(Math.abs(cropped[0].image.getHeight() - 214) <= 4);
        assertTrue(ImageQuality.getSharpness() > 0);
        assertTrue(ImageQuality.getGlare() > 90);
    }
}
