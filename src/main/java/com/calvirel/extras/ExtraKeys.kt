package com.calvirel.extras

/**
 * Intent extra keys and defaults of the document camera.
 */
object ExtraKeys {
    /** Extra holding the CameraConfig of the document camera. */
    const val cameraOptionsKey = "cameraOptions"

    /**
     * Frames in a row a document must already have been found in before a frame is checked for
     * capture (ImageResult.frameDelay).
     */
    const val defaultDelay = 1
}
