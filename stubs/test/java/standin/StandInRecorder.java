/*
 * STAND-IN for the device's media recorder under Robolectric. Robolectric's ShadowMediaRecorder
 * goes through the recorder's states but writes nothing; this shadow (a ShadowMediaRecorder with
 * the same behaviour otherwise) films a scene: when the recording stops, the output file holds
 * the scene as the recorded frame (JPEG). Use it with @Config(shadows = StandInRecorder.class)
 * and StandInRecorder.setScene(bitmap).
 */
package standin;

import android.graphics.Bitmap;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class StandInRecorder extends ShadowMediaRecorder {

    private static Bitmap scene;

    public static void setScene(Bitmap bitmap) {
        scene = bitmap;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // With no scene set, stop writes nothing, unlike a device recorder, which writes the
        // recorded media.
        if (getOutputPath() == null || scene == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
