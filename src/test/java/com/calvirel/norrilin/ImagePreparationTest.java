package com.calvirel.norrilin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;

import com.calvirel.AppRunner;
import com.norrilin.acuantimagepreparation.ImageProcessing;
import com.norrilin.acuantimagepreparation.NorrilinImagePreparation;
import com.norrilin.acuantimagepreparation.background.EvaluateImageListener;
import com.norrilin.acuantimagepreparation.initializer.ImageProcessorInitializer;
import com.norrilin.acuantimagepreparation.model.CroppingData;
import com.norrilin.acuantimagepreparation.model.DetectData;
import com.norrilin.acuantimagepreparation.model.NorrilinImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.auth.AuthSession;
import app.auth.ImageResult;
import app.auth.NorrilinError;
import app.init.AuthResult;
import app.init.InitListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J35: the image-preparation API behind its licence gates, on a bitmap the test draws. */
@RunWith(AppRunner.class)
public class ImagePreparationTest {

    /** The state the SDK's initialisation leaves after an authorisation with these grants. */
    private static void authorise(boolean granted) {
        AuthSession.create(null, null, null, null, null, null, null, null, null);
        AuthResult result = new AuthResult();
        result.setSuccess(granted);
        result.setOzone(granted);
        AuthSession.getInstance().setSecureAuthorizations(result);
        new ImageProcessorInitializer().initialize(AuthSession.getInstance(), RuntimeEnvironment.getApplication(), new InitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(List<NorrilinError> errors) {
                fail("no authorisation");
            }
        });
    }

    /** A dark frame holding a light ID-1-shaped card at (40,30)-(159,105) with a white spot. */
    private static Bitmap frame() {
        int[] pixels = new int[200 * 140];
        for (int y = 0; y < 140; y++) {
            for (int x = 0; x < 200; x++) {
                boolean card = x >= 40 && x < 160 && y >= 30 && y < 106;
                boolean spot = x >= 60 && x < 70 && y >= 40 && y < 50;
                pixels[y * 200 + x] = spot ? Color.WHITE : card ? Color.rgb(200, 200, 200) : Color.rgb(32, 32, 32);
            }
        }
        return Bitmap.createBitmap(pixels, 200, 140, Bitmap.Config.ARGB_8888);
    }

    private static CroppingData cropping(Bitmap bitmap) {
        CroppingData data = new CroppingData();
        data.setImage(bitmap);
        return data;
    }

    private static final EvaluateImageListener NO_LISTENER = new EvaluateImageListener() {
        @Override
        public void onSuccess(NorrilinImage image) {
        }

        @Override
        public void onError(NorrilinError error) {
        }
    };

    @Test
    public void everyCallRefusesWhileNotAuthorised() {
        authorise(false);
        Bitmap bitmap = frame();
        Context context = RuntimeEnvironment.getApplication();
        List<Callable<Object>> calls = Arrays.asList(
                () -> NorrilinImagePreparation.INSTANCE.crop(cropping(bitmap)),
                () -> NorrilinImagePreparation.INSTANCE.detect(new DetectData(bitmap)),
                () -> NorrilinImagePreparation.INSTANCE.evaluateImage(context, cropping(bitmap), NO_LISTENER),
                () -> NorrilinImagePreparation.INSTANCE.glare(bitmap),
                () -> NorrilinImagePreparation.INSTANCE.sharpness(bitmap),
                () -> NorrilinImagePreparation.INSTANCE.resize(bitmap, 100),
                () -> NorrilinImagePreparation.INSTANCE.threshold(bitmap),
                () -> NorrilinImagePreparation.INSTANCE.detectMrz(new DetectData(bitmap)),
                () -> NorrilinImagePreparation.INSTANCE.cropMrz(new DetectData(bitmap), new ImageResult()));
        for (int i = 0; i < calls.size(); i++) {
            try {
                calls.get(i).call();
                fail("call " + i + " ran without a licence");
            } catch (IllegalStateException expected) {
                // the licence gate
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void authorisedCallsReturnWhatTheImageProcessingComputes() throws Exception {
        authorise(true);
        Bitmap bitmap = frame();

        ImageResult crop = NorrilinImagePreparation.INSTANCE.crop(cropping(bitmap));
        assertEquals(120, crop.image.getWidth());
        assertEquals(76, crop.image.getHeight());
        assertFalse(crop.passport);
        assertTrue(crop.correctAspectRatio);
        Point[] card = {new Point(40, 30), new Point(159, 30), new Point(159, 105), new Point(40, 105)};
        assertArrayEquals(card, NorrilinImagePreparation.INSTANCE.detect(new DetectData(bitmap)).points);

        ImageResult mrz = NorrilinImagePreparation.INSTANCE.detectMrz(new DetectData(bitmap));
        assertArrayEquals(new Point[]{new Point(40, 87), new Point(159, 87), new Point(159, 105), new Point(40, 105)}, mrz.points);
        assertEquals(19, NorrilinImagePreparation.INSTANCE.cropMrz(new DetectData(bitmap), mrz).image.getHeight());

        // 100 white pixels of 28000: 0.36 % glare
        assertEquals(96, NorrilinImagePreparation.INSTANCE.glare(bitmap));
        assertEquals(ImageProcessing.INSTANCE.sharpnessScore(bitmap), NorrilinImagePreparation.INSTANCE.sharpness(bitmap));
        assertTrue(NorrilinImagePreparation.INSTANCE.sharpness(bitmap) > 0);
        Bitmap small = NorrilinImagePreparation.INSTANCE.resize(bitmap, 100);
        assertEquals(100, small.getWidth());
        assertEquals(70, small.getHeight());
        Bitmap bw = NorrilinImagePreparation.INSTANCE.threshold(bitmap);
        assertEquals(Color.WHITE, bw.getPixel(100, 80));
        assertEquals(Color.BLACK, bw.getPixel(10, 10));

        List<NorrilinImage> evaluated = new ArrayList<>();
        NorrilinImagePreparation.INSTANCE.evaluateImage(RuntimeEnvironment.getApplication(), cropping(bitmap), new EvaluateImageListener() {
            @Override
            public void onSuccess(NorrilinImage image) {
                evaluated.add(image);
            }

            @Override
            public void onError(NorrilinError error) {
                fail(error.getDescription());
            }
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (evaluated.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, evaluated.size());
        NorrilinImage image = evaluated.get(0);
        assertEquals(120, image.getImage().getWidth());
        assertEquals(ImageProcessing.INSTANCE.sharpnessScore(crop.image), image.getSharpness());
        assertEquals(ImageProcessing.INSTANCE.glareScore(crop.image), image.getGlare());
        assertEquals(crop.dpi, image.getDpi());
        // the moire score of the whole frame goes into the image's description
        org.json.JSONObject cvml = new org.json.JSONObject(image.getExifInterface().getAttribute("ImageDescription")).getJSONObject("cvml");
        assertEquals((int) ImageProcessing.INSTANCE.moireScore(bitmap).getFirst(), cvml.getJSONObject("moire").getInt("normalized"));
        assertEquals(image.getSharpness(), cvml.getJSONObject("sharpness").getInt("normalized"));
    }
}
