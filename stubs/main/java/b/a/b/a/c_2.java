/*
 * STAND-IN for the vendor liveness library's factory (obfuscated name b.a.b.a.c_2 with method g,
 * as FacialLivenessActivity calls it). The vendor library is not available; this plain
 * replacement gives a Play Services Vision Detector that decides liveness from the frames it
 * gets (see a_2).
 */
package b.a.b.a;

import android.content.Context;

public final class c_2 {

    private c_2() {
    }

    /** Creates a liveness detector reporting every frame to listener. */
    public static a_2 g(Context context, b_2 listener) {
        return new a_2(listener);
    }
}
