/*
 * STAND-IN for the device camera under Robolectric. Robolectric's ShadowCamera opens a camera
 * but takes an empty picture; this shadow (a ShadowCamera with the same behaviour otherwise)
 * photographs a scene instead: takePicture delivers the scene as a JPEG, and showPreviewFrame
 * shows a scene in the preview (to the app's preview callback, with or without buffers, in
 * NV21). Use it with
 * @Config(shadows = StandInCamera.class) and StandInCamera.setScene(bitmap).
 */
package standin;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {

    private static Bitmap scene;

    public static void setScene(Bitmap bitmap) {
        scene = bitmap;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Callbacks run at once on the caller's thread and the preview keeps running, whereas a
        // real Camera posts them to its event thread, stops the preview and uses the parameters'
        // picture size and JPEG quality.
        if (shutter != null) {
            shutter.onShutter();
        }
        Camera camera = currentCamera();
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            byte[] picture = new byte[0];
            if (scene != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                scene.compress(Bitmap.CompressFormat.JPEG, 95, out);
                picture = out.toByteArray();
            }
            jpeg.onPictureTaken(picture, camera);
        }
    }

    /** The same picture with a postview callback (Play services' CameraSource asks for none). */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (postview != null) {
            postview.onPictureTaken(null, currentCamera());
        }
        takePicture(shutter, raw, jpeg);
    }

    private static StandInCamera previewing;

    @Implementation
    @Override
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        super.setPreviewCallbackWithBuffer(callback);
        previewing = callback == null ? null : this;
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback callback) {
        super.setPreviewCallback(callback);
        previewing = callback == null ? null : this;
    }

    /**
     * The preview shows a scene: one frame in the preview's size and NV21 format, written into a
     * buffer the app gave the camera, is handed to the app's preview callback.
     */
    public static void showPreviewFrame(Bitmap frame) {
        // A frame is delivered even when startPreview was never called, whereas a real Camera
        // delivers preview frames only while its preview runs.
        StandInCamera camera = previewing;
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        int[] argb = new int[w * h];
        Bitmap.createScaledBitmap(frame, w, h, true).getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                nv21[y * w + x] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if (y % 2 == 0 && x % 2 == 0) {
                    int i = w * h + (y / 2) * w + x;
                    nv21[i] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                    nv21[i + 1] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                }
            }
        }
        byte[] target = nv21;
        for (byte[] buffer : camera.getAddedCallbackBuffers()) {
            if (buffer.length >= nv21.length) {
                System.arraycopy(nv21, 0, buffer, 0, nv21.length);
                target = buffer;
                break;
            }
        }
        camera.invokePreviewCallback(target);
    }

    private Camera currentCamera() {
        try {
            java.lang.reflect.Field field = ShadowCamera.class.getDeclaredField("realCamera");
            field.setAccessible(true);
            return (Camera) field.get(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
