/*
 * STAND-IN for the vendor liveness library's live-face result (obfuscated name b.a.b.b.b_2 with
 * fields b_4, e, c, d, as the app reads them). The vendor library is not available; see
 * b.a.b.a.c_2.
 */
package b.a.b.b;

import android.graphics.Bitmap;

public class b_2 {

    /** Where the face stands in the frame. */
    public enum FaceState {
        NONE,
        FACE_TOO_FAR,
        FACE_TOO_CLOSE,
        FACE_NOT_IN_FRAME,
        FACE_MOVED,
        FACE_GOOD_DISTANCE
    }

    /** An error text, or null when the frame could be judged. */
    public String b_4;
    /** The face's state in this frame. */
    public FaceState e = FaceState.NONE;
    /** True when the face was judged live. */
    public boolean c;
    /** The frame the judgement was made on. */
    public Bitmap d;
}
