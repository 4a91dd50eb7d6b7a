package com.calvirel.norrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.calvirel.callback.LifecycleListener;
import com.norrilin.acuantimagepreparation.NorrilinImagePreparation;
import com.norrilin.acuantimagepreparation.model.CroppingData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.calvirel.AppRunner;

import standin.RefusingLicenceServer;

/**
 * The capture SDK's initialisation against its licence server, which refuses: the initialiser's
 * failure callback runs (the screens then show NORRILIN_INITIALISE_FAILED on the next capture)
 * and the licence gates stay shut.
 */
@RunWith(AppRunner.class)
public class NorrilinInitializerTest {

    private RefusingLicenceServer licenceServer;

    @Before
    public void startLicenceServer() throws Exception {
        licenceServer = RefusingLicenceServer.start(RefusingLicenceServer.PORT);
    }

    @After
    public void stopLicenceServer() {
        licenceServer.stop();
    }

    @Test
    public void refusedAuthorisationEndsInTheFailureCallbackAndKeepsCaptureLocked() throws Exception {
        RecordingListener listener = new RecordingListener();

        NorrilinInitializer.INSTANCE.initialize(listener);
        long deadline = System.currentTimeMillis() + 20_000;
        while (listener.errors == 0 && listener.loads == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, listener.readies);
        assertEquals(1, listener.errors);
        assertEquals(0, listener.loads);
        assertTrue(licenceServer.requestCount() >= 1);
        assertFalse(NorrilinInitializer.INSTANCE.isInitialized());
        CroppingData data = new CroppingData();
        data.setImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        try {
            NorrilinImagePreparation.INSTANCE.crop(data);
            fail("cropping ran without a licence");
        } catch (IllegalStateException expected) {
            // the image preparation's own licence gate
        }
    }

    private static class RecordingListener implements LifecycleListener {
        volatile int readies;
        volatile int loads;
        volatile int errors;

        @Override
        public void onLoad() {
            loads++;
        }

        @Override
        public void onReady() {
            readies++;
        }

        @Override
        public void onError() {
            errors++;
        }

        @Override
        public void onCancel() {
        }
    }
}
