/*
 * STAND-IN for the vendor liveness library's listener interface (obfuscated name b.a.b.a.b_2, as
 * the app calls it). The vendor library is not available; see c_2.
 */
package b.a.b.a;

public interface b_2 {
    /** Receives the details of each frame the liveness detector looked at. */
    void X0(b.a.b.b.b_2 details);
}
