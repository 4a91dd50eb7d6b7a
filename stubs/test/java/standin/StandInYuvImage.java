/*
 * STAND-IN for the device's YUV-to-JPEG encoder (android.graphics.YuvImage.compressToJpeg) under
 * Robolectric, which has no native code for it (there it writes nothing and returns false): the
 * NV21 picture's region is converted to colours (BT.601) and written as a JPEG by the bitmap's own
 * encoder. Use it with @Config(shadows = StandInYuvImage.class).
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class StandInYuvImage {

    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Android also encodes YUY2; this stub reports it as failed.
        if (real.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = real.getYuvData();
        int stride = real.getStrides()[0];
        // The rectangle goes unchecked here; Android throws IllegalArgumentException when it lies
        // outside the image.
        int w = rectangle.width();
        int h = rectangle.height();
        int chroma = stride * real.getHeight();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int px = rectangle.left + x;
                int py = rectangle.top + y;
                int c = 1192 * Math.max(0, (yuv[py * stride + px] & 0xff) - 16);
                int i = chroma + (py / 2) * stride + (px & ~1);
                int v = (yuv[i] & 0xff) - 128;
                int u = (yuv[i + 1] & 0xff) - 128;
                argb[y * w + x] = 0xff000000 | clamp(c + 1634 * v) << 16 | clamp(c - 833 * v - 400 * u) << 8 | clamp(c + 2066 * u);
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int scaled) {
        return Math.max(0, Math.min(255, scaled >> 10));
    }
}
