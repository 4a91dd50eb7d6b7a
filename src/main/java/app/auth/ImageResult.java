/*
 * A mutable record with public fields and no logic: the crop or detection fills in what it found
 * and callers read the fields directly. Until set, frameDelay is -1 and the other fields keep Java
 * defaults (null, 0, false).
 */
package app.auth;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * What a crop or detection of the image preparation gives: the cropped image (or null, with
 * error), the document's corners in the frame, and the figures of the crop.
 */
public class ImageResult {
    public Bitmap image;
    public NorrilinError error;

    /** Corners of the detected document in frame pixels, or null when none was found. */
    public Point[] points;

    /**
     * Frames in a row, before this one, in which the document was found; -1 when it was not
     * found in this frame.
     */
    public int frameDelay = -1;

    /** True when the corners moved little since the previous frame. */
    public boolean isSteady;
    public float aspectRatio;
    public int dpi;
    public boolean correctAspectRatio;
    public boolean passport;
}
