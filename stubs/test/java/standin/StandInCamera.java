/*
 * STAND-IN for the device camera under Robolectric. Robolectric's ShadowCamera opens a camera
 * but takes an empty picture; this shadow (a ShadowCamera with the same behaviour otherwise)
 * photographs a scene instead: takePicture delivers the scene as a JPEG. Use it with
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
