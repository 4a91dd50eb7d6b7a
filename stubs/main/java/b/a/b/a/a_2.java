/*
 * STAND-IN for the vendor liveness library's detector (obfuscated name b.a.b.a.a_2; a Play
 * Services Vision Detector fed by a CameraSource). The vendor library is not available; this
 * plain replacement judges liveness from the frames themselves:
 * - the face is taken to be the central region of the frame; it counts as present when that
 *   region has detail (luminance spread) and differs from the frame's border;
 * - a live face moves a little between frames (a print or a screen held still does not), so the
 *   face is judged live once it was present in LIVE_FRAMES frames in a row with small, non-zero
 *   change of the central region between consecutive frames.
 */
package b.a.b.a;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

public class a_2 extends Detector<b.a.b.b.b_2> {

    static final int LIVE_FRAMES = 5;
    private static final int GRID = 16;

    private final b_2 listener;
    private int[] lastRegion;
    private int liveRun;

    a_2(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public SparseArray<b.a.b.b.b_2> detect(Frame frame) {
        b.a.b.b.b_2 details = judge(bitmapOf(frame));
        SparseArray<b.a.b.b.b_2> out = new SparseArray<>();
        out.append(0, details);
        listener.X0(details);
        return out;
    }

    private synchronized b.a.b.b.b_2 judge(Bitmap bitmap) {
        b.a.b.b.b_2 details = new b.a.b.b.b_2();
        if (bitmap == null) {
            details.b_4 = "No frame";
            liveRun = 0;
            lastRegion = null;
            return details;
        }
        details.d = bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] region = sample(bitmap, w / 4, h / 4, w / 2, h / 2);
        int[] border = sample(bitmap, 0, 0, w, h / 8);
        int mean = mean(region);
        int spread = spread(region, mean);
        boolean present = spread > 12 && Math.abs(mean - mean(border)) > 10;
        if (!present) {
            details.e = b.a.b.b.b_2.FaceState.FACE_NOT_IN_FRAME;
            liveRun = 0;
            lastRegion = region;
            return details;
        }
        int change = lastRegion == null ? 0 : difference(region, lastRegion);
        lastRegion = region;
        if (change > 40) {
            details.e = b.a.b.b.b_2.FaceState.FACE_MOVED;
            liveRun = 0;
        } else if (change > 0) {
            details.e = b.a.b.b.b_2.FaceState.FACE_GOOD_DISTANCE;
            liveRun++;
        } else {
            details.e = b.a.b.b.b_2.FaceState.FACE_GOOD_DISTANCE;
            liveRun = 0;
        }
        details.c = liveRun >= LIVE_FRAMES;
        return details;
    }

    private static Bitmap bitmapOf(Frame frame) {
        if (frame.getBitmap() != null) {
            return frame.getBitmap();
        }
        ByteBuffer data = frame.getGrayscaleImageData();
        Frame.Metadata meta = frame.getMetadata();
        if (data == null || meta == null || meta.getFormat() != ImageFormat.NV21) {
            return null;
        }
        // the frame's luminance (the NV21 Y plane) as a grey picture
        int w = meta.getWidth();
        int h = meta.getHeight();
        ByteBuffer y = data.duplicate();
        if (y.remaining() < w * h) {
            return null;
        }
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            int v = y.get() & 0xff;
            argb[i] = 0xff000000 | (v << 16) | (v << 8) | v;
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Mean luminance of a GRID x GRID sampling of the rectangle. */
    private static int[] sample(Bitmap bitmap, int left, int top, int width, int height) {
        int[] values = new int[GRID * GRID];
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                int x = Math.min(bitmap.getWidth() - 1, left + gx * Math.max(1, width) / GRID);
                int y = Math.min(bitmap.getHeight() - 1, top + gy * Math.max(1, height) / GRID);
                int c = bitmap.getPixel(x, y);
                values[gy * GRID + gx] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            }
        }
        return values;
    }

    private static int mean(int[] values) {
        long sum = 0;
        for (int v : values) sum += v;
        return (int) (sum / values.length);
    }

    private static int spread(int[] values, int mean) {
        long sum = 0;
        for (int v : values) sum += Math.abs(v - mean);
        return (int) (sum / values.length);
    }

    private static int difference(int[] a, int[] b) {
        long sum = 0;
        for (int i = 0; i < a.length; i++) sum += Math.abs(a[i] - b[i]);
        return (int) (sum / a.length);
    }
}
