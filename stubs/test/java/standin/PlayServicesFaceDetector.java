/*
 * STAND-IN for Google Play services' face detection module, the device part that
 * com.google.android.gms.vision.face.FaceDetector runs on (Play services installs it on the
 * device; Robolectric has no Play services, so the detector is never operational there). This
 * shadow of FaceDetector finds the face by plain work on each frame's luminance (its bitmap, or
 * its NV21 Y plane): the face is the region clearly lighter than the frame's border; one Face is
 * reported with that region's position and size, facing the camera (no turn or tilt; no
 * landmarks or classifications), and none when the frame holds no such region. Use it with
 * @Config(shadows = PlayServicesFaceDetector.class).
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(FaceDetector.class)
public class PlayServicesFaceDetector {

    /** How much lighter than the border (in luminance levels) a pixel of the face is. */
    private static final int CONTRAST = 40;
    /** The one face's tracking id. */
    private static final int FACE_ID = 1;

    @Implementation
    protected boolean isOperational() {
        // Always true here, whereas the real detector answers false until Play services has its
        // face module on the device.
        return true;
    }

    @Implementation
    protected SparseArray<Face> detect(Frame frame) {
        // At most one face is found, with id 1 in every frame and no landmarks or classifications,
        // whatever the FaceDetector.Builder asked for; Play services honours the builder's
        // settings and gives each tracked face its own id.
        SparseArray<Face> faces = new SparseArray<>();
        int[] luma = luminance(frame);
        if (luma == null) {
            return faces;
        }
        int w = frame.getMetadata().getWidth();
        int h = frame.getMetadata().getHeight();
        long border = 0;
        int count = 0;
        for (int x = 0; x < w; x++) {
            border += luma[x] + luma[(h - 1) * w + x];
            count += 2;
        }
        for (int y = 0; y < h; y++) {
            border += luma[y * w] + luma[y * w + w - 1];
            count += 2;
        }
        int threshold = (int) (border / count) + CONTRAST;
        int left = w, top = h, right = -1, bottom = -1, lit = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (luma[y * w + x] > threshold) {
                    lit++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // a face fills most of its box (an oval about 3/4 of it) and is not a speck
        if (right < 0 || lit < w * h / 100 || lit < (right - left + 1) * (bottom - top + 1) / 2) {
            return faces;
        }
        // a Face is made with the centre of its box (getPosition gives the box's corner)
        faces.append(FACE_ID, new Face(FACE_ID, new PointF((left + right + 1) / 2f, (top + bottom + 1) / 2f), right - left + 1, bottom - top + 1,
                0f, 0f, 0f, new Landmark[0], new Contour[0],
                Face.UNCOMPUTED_PROBABILITY, Face.UNCOMPUTED_PROBABILITY, Face.UNCOMPUTED_PROBABILITY, 1f));
        return faces;
    }

    @Implementation
    protected boolean setFocus(int id) {
        return id == FACE_ID;
    }

    @Implementation
    protected void release() {
    }

    private static int[] luminance(Frame frame) {
        Frame.Metadata meta = frame.getMetadata();
        if (meta == null) {
            return null;
        }
        int w = meta.getWidth();
        int h = meta.getHeight();
        int[] luma = new int[w * h];
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int[] argb = new int[w * h];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                luma[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            }
            return luma;
        }
        ByteBuffer data = frame.getGrayscaleImageData();
        // A YV12 or NV16 frame, which the real detector reads, finds no face here.
        if (data == null || meta.getFormat() != ImageFormat.NV21) {
            return null;
        }
        ByteBuffer y = data.duplicate();
        y.rewind();
        if (y.remaining() < w * h) {
            return null;
        }
        for (int i = 0; i < luma.length; i++) {
            luma[i] = y.get() & 0xff;
        }
        return luma;
    }
}
