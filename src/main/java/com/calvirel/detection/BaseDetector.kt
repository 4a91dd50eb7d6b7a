/*
 * Subclasses supply process and stop; the one state they share is isEnabled, which detectorOn also
 * reads and writes, so setting either one changes both. It starts false.
 */
package com.calvirel.detection

import android.graphics.Bitmap

/**
 * A detector the document camera hands each frame to.
 */
abstract class BaseDetector {

    /**
     * Detectors that honour it skip frames while it is set.
     */
    var isEnabled: Boolean = false

    /**
     * The same flag as isEnabled, under the name the camera screen switches it with.
     */
    var detectorOn: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
        }

    abstract fun process(frame: Bitmap?)

    abstract fun stop()
}
